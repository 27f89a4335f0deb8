/*
 * Converts a PatientSessions.IcdCode value, made of a code string and a description string, to and
 * from a JSON object with the keys code and description. Write always emits both keys in that
 * order. Read accepts them in any order, skips other keys and leaves any missing one null. A JSON
 * null maps to a null object in both directions.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_PatientSessions_IcdCode extends $AutoValue_PatientSessions_IcdCode {

    AutoValue_PatientSessions_IcdCode(String code, String description) {
        super(code, description);
    }

    /**
     * The adapter is typed to the nested PatientSessions.IcdCode but always builds instances of
     * this class.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<PatientSessions.IcdCode> {
        private final TypeAdapter<String> codeAdapter;
        private final TypeAdapter<String> descriptionAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.codeAdapter = gson.getAdapter(String.class);
            this.descriptionAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, PatientSessions.IcdCode object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("code");
            this.codeAdapter.write(jsonWriter, object.code());
            jsonWriter.name("description");
            this.descriptionAdapter.write(jsonWriter, object.description());
            jsonWriter.endObject();
        }

        @Override
        public PatientSessions.IcdCode read(JsonReader jsonReader) throws IOException {
            // Consuming a JSON null here, before beginObject, avoids the exception beginObject
            // would throw on that token.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }

            jsonReader.beginObject();
            // Both fields start null, so {"code":"X"} gives a description of null, and {} gives
            // both null.
            String code = null;
            String description = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                switch (_name) {
                    case "code": {
                        code = this.codeAdapter.read(jsonReader);
                        continue;
                    }
                    case "description": {
                        description = this.descriptionAdapter.read(jsonReader);
                        continue;
                    }
                    // Values of keys other than code and description are discarded whole before
                    // the loop continues.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // The closing brace is consumed so that a surrounding array or object can continue
            // reading after this entry.
            jsonReader.endObject();
            return new AutoValue_PatientSessions_IcdCode(code, description);
        }
    }

}
