package com.pelvilin.android.util.datetime;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.joda.time.DateTime;

/**
 * Reads and writes DateTime as an ISO-8601 string, e.g. "2030-01-01T00:00:00.000Z", the form the
 * server uses. Writing keeps the value's own offset, so a stored value reads back the same.
 */
public class DateTimeAdapter extends TypeAdapter<DateTime> {

    @Override
    public void write(JsonWriter out, DateTime value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.toString());
        }
    }

    @Override
    public DateTime read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return DateUtils.parseFullDate(in.nextString());
    }
}
