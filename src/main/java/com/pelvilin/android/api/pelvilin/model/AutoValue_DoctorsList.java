/*
 * Converts a DoctorsList to and from a JSON object with one key, "doctors", whose value is an
 * array of Doctor objects. The list adapter comes from Gson through a TypeToken, so the element
 * type survives erasure. Each element is then handled by whatever Doctor adapter that Gson
 * instance supplies.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

final class AutoValue_DoctorsList extends $AutoValue_DoctorsList {

    AutoValue_DoctorsList(
            final List<Doctor> doctors) {
        super(doctors);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<DoctorsList> {
        private final TypeAdapter<List<Doctor>> doctorsAdapter;

        public GsonTypeAdapter(final Gson gson) {
            this.doctorsAdapter = gson.getAdapter(new TypeToken<List<Doctor>>() {
            });
        }

        @Override
        public void write(final JsonWriter jsonWriter, final DoctorsList object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("doctors");
            this.doctorsAdapter.write(jsonWriter, object.doctors());
            jsonWriter.endObject();
        }

        @Override
        public DoctorsList read(final JsonReader jsonReader) throws IOException {
            // A JSON null is consumed and returns null rather than an empty DoctorsList.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // doctors starts as an empty list, so {} gives a DoctorsList with an empty list rather
            // than a null one. If the key is present, whatever the list adapter returns replaces
            // this default.
            List<Doctor> doctors = Collections.emptyList();
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                switch (_name) {
                    case "doctors": {
                        doctors = this.doctorsAdapter.read(jsonReader);
                        continue;
                    }
                    default: {
                        // Other keys are skipped with their whole value.
                        jsonReader.skipValue();
                    }
                }
            }
            // Consumes the closing brace so an enclosing reader resumes at the next token.
            jsonReader.endObject();
            return new AutoValue_DoctorsList(doctors);
        }
    }
}
