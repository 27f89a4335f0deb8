/*
 * Maps a sick-leave entry to a JSON object with an integer index and from and to date strings, and
 * back again. The adapter writes the three keys in a fixed order, reads them in any order, and
 * builds the entry through the package-private constructor.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_PatientSessions_SickLeave extends $AutoValue_PatientSessions_SickLeave {

  AutoValue_PatientSessions_SickLeave(
      int index,
      String fromDate,
      String toDate) {
    super(index, fromDate, toDate);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<PatientSessions.SickLeave> {
    /**
     * Gson adapters work on objects, so the int index is boxed to Integer on write and unboxed
     * into the primitive on read.
     */
    private final TypeAdapter<Integer> indexAdapter;
    private final TypeAdapter<String> fromDateAdapter;
    private final TypeAdapter<String> toDateAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.indexAdapter = gson.getAdapter(Integer.class);
      this.fromDateAdapter = gson.getAdapter(String.class);
      this.toDateAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, PatientSessions.SickLeave object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("index");
      indexAdapter.write(jsonWriter, object.index());
      jsonWriter.name("fromDate");
      fromDateAdapter.write(jsonWriter, object.fromDate());
      jsonWriter.name("toDate");
      toDateAdapter.write(jsonWriter, object.toDate());
      jsonWriter.endObject();
    }

    @Override
    public PatientSessions.SickLeave read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // When the index key is absent the entry gets index 0, so a missing index cannot be told
      // apart from an explicit 0; for example {"fromDate":"a"} gives index 0, fromDate "a" and
      // toDate null.
      int index = 0;
      String fromDate = null;
      String toDate = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "index": {
            index = indexAdapter.read(jsonReader);
            break;
          }
          case "fromDate": {
            fromDate = fromDateAdapter.read(jsonReader);
            break;
          }
          case "toDate": {
            toDate = toDateAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_PatientSessions_SickLeave(index, fromDate, toDate);
    }
  }
}
