/*
 * Reads and writes a Doctor.Category as a JSON object holding two string keys, "value" and
 * "description". The adapter takes a String delegate from Gson for each key in its constructor.
 * write emits both keys in that order, and read collects whichever of them appear before
 * constructing an AutoValue_Doctor_Category.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_Doctor_Category extends $AutoValue_Doctor_Category {

    /**
     * The constructor is package-private, so instances come from code in this package, such as
     * read below.
     */
    AutoValue_Doctor_Category(
            final String value,
            final String description) {
        super(value, description);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<Doctor.Category> {
        private final TypeAdapter<String> valueAdapter;
        private final TypeAdapter<String> descriptionAdapter;

        public GsonTypeAdapter(final Gson gson) {
            this.valueAdapter = gson.getAdapter(String.class);
            this.descriptionAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(final JsonWriter jsonWriter, final Doctor.Category object) throws IOException {
            // A null category is written as a JSON null rather than as an object with two null
            // keys.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("value");
            this.valueAdapter.write(jsonWriter, object.value());
            jsonWriter.name("description");
            this.descriptionAdapter.write(jsonWriter, object.description());
            jsonWriter.endObject();
        }

        @Override
        public Doctor.Category read(final JsonReader jsonReader) throws IOException {
            // A JSON null is consumed and yields null instead of a Category with two null fields.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            String value = null;
            String description = null;
            // Key order doesn't matter. With {"description":"d"} the result has a null value and
            // description d, and a repeated key keeps its last value.
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                switch (_name) {
                    case "value": {
                        value = this.valueAdapter.read(jsonReader);
                        continue;
                    }
                    case "description": {
                        description = this.descriptionAdapter.read(jsonReader);
                        continue;
                    }
                    // Unknown keys are skipped with their whole value so parsing continues at the
                    // next name.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // Consumes the closing brace so an enclosing reader resumes at the following token.
            jsonReader.endObject();
            return new AutoValue_Doctor_Category(value, description);
        }
    }
}
