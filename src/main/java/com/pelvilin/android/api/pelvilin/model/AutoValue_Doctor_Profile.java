/*
 * Converts a Doctor.Profile to and from a JSON object with a boolean "chatEnabled" and a nested
 * "functionalities" object. Delegates for Boolean and Doctor.Functionalities are fetched once from
 * the Gson instance in the constructor. write emits both keys in that order, and read gathers them
 * in any order before building an AutoValue_Doctor_Profile.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_Doctor_Profile extends $AutoValue_Doctor_Profile {

    AutoValue_Doctor_Profile(
            final Boolean chatEnabled,
            final Doctor.Functionalities functionalities) {
        super(chatEnabled, functionalities);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<Doctor.Profile> {
        /**
         * A boxed Boolean keeps three states: true, false, and null when the key is missing or
         * holds a JSON null.
         */
        private final TypeAdapter<Boolean> chatEnabledAdapter;
        private final TypeAdapter<Doctor.Functionalities> functionalitiesAdapter;

        public GsonTypeAdapter(final Gson gson) {
            this.chatEnabledAdapter = gson.getAdapter(Boolean.class);
            this.functionalitiesAdapter = gson.getAdapter(Doctor.Functionalities.class);
        }

        @Override
        public void write(final JsonWriter jsonWriter, final Doctor.Profile object) throws IOException {
            // A null Profile is written as a JSON null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("chatEnabled");
            this.chatEnabledAdapter.write(jsonWriter, object.chatEnabled());
            jsonWriter.name("functionalities");
            this.functionalitiesAdapter.write(jsonWriter, object.functionalities());
            jsonWriter.endObject();
        }

        @Override
        public Doctor.Profile read(final JsonReader jsonReader) throws IOException {
            // A JSON null is consumed and returns null instead of a Profile.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            Boolean chatEnabled = null;
            Doctor.Functionalities functionalities = null;
            // For {"functionalities":{},"chatEnabled":false} the loop reads functionalities first,
            // then chatEnabled as false. A repeated key keeps its last value.
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                switch (_name) {
                    case "chatEnabled": {
                        chatEnabled = this.chatEnabledAdapter.read(jsonReader);
                        continue;
                    }
                    case "functionalities": {
                        functionalities = this.functionalitiesAdapter.read(jsonReader);
                        continue;
                    }
                    default: {
                        // Unknown keys are skipped with their whole value.
                        jsonReader.skipValue();
                    }
                }
            }
            // Consumes the closing brace so an enclosing reader resumes correctly.
            jsonReader.endObject();
            return new AutoValue_Doctor_Profile(chatEnabled, functionalities);
        }
    }
}
