/*
 * Converts logout data to and from a JSON object whose only key, success, holds a string handled
 * by Gson's String adapter. A JSON null maps to a null object in both directions, any other key is
 * skipped, and a missing success key leaves the field null in the new instance.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_LogoutData extends $AutoValue_LogoutData {

    AutoValue_LogoutData(String success) {
        super(success);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<LogoutData> {
        private final TypeAdapter<String> successAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.successAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, LogoutData object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("success");
            this.successAdapter.write(jsonWriter, object.success());
            jsonWriter.endObject();
        }

        @Override
        public LogoutData read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }

            jsonReader.beginObject();
            String success = null;
            // If success appears more than once, the last occurrence is kept; for example
            // {"success":"a","success":"b"} yields "b".
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                switch (_name) {
                    case "success": {
                        success = this.successAdapter.read(jsonReader);
                        continue;
                    }
                    // Discards the value of any key other than success, including nested arrays or
                    // objects, before the loop reads the next name.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            return new AutoValue_LogoutData(success);
        }
    }

}
