/*
 * Converts a LocalizedResources to and from a JSON object with a single string key, "terms". The
 * String delegate is fetched from Gson once, when the adapter is built. write emits the key, and
 * read takes it from whatever position it appears in before building an
 * AutoValue_LocalizedResources.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_LocalizedResources extends $AutoValue_LocalizedResources {

    AutoValue_LocalizedResources(
            final String terms) {
        super(terms);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<LocalizedResources> {
        private final TypeAdapter<String> termsAdapter;

        public GsonTypeAdapter(final Gson gson) {
            this.termsAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(final JsonWriter jsonWriter, final LocalizedResources object) throws IOException {
            // A null object is written as a JSON null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("terms");
            this.termsAdapter.write(jsonWriter, object.terms());
            jsonWriter.endObject();
        }

        @Override
        public LocalizedResources read(final JsonReader jsonReader) throws IOException {
            // A JSON null is consumed and returns null.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // An absent "terms" key leaves terms null; if the key appears twice, the second value
            // is kept.
            String terms = null;
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                switch (_name) {
                    case "terms": {
                        terms = this.termsAdapter.read(jsonReader);
                        continue;
                    }
                    default: {
                        // Unknown keys are skipped with their whole value.
                        jsonReader.skipValue();
                    }
                }
            }
            // Consumes the closing brace so an enclosing reader continues correctly.
            jsonReader.endObject();
            return new AutoValue_LocalizedResources(terms);
        }
    }
}
