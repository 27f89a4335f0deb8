/*
 * Converts a Doctor.Functionalities, whose single property directContact is a
 * Patient.BaseFunctionality, to and from a one-key JSON object. The delegate for that nested type
 * comes from the Gson instance given to the adapter's constructor. Its JSON form is therefore
 * decided by whatever adapter that Gson has for the type.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_Doctor_Functionalities extends $AutoValue_Doctor_Functionalities {

    AutoValue_Doctor_Functionalities(
            final Patient.BaseFunctionality directContact) {
        super(directContact);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<Doctor.Functionalities> {
        private final TypeAdapter<Patient.BaseFunctionality> directContactAdapter;

        public GsonTypeAdapter(final Gson gson) {
            this.directContactAdapter = gson.getAdapter(Patient.BaseFunctionality.class);
        }

        @Override
        public void write(final JsonWriter jsonWriter, final Doctor.Functionalities object) throws IOException {
            // A null object is written as a JSON null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("directContact");
            this.directContactAdapter.write(jsonWriter, object.directContact());
            jsonWriter.endObject();
        }

        @Override
        public Doctor.Functionalities read(final JsonReader jsonReader) throws IOException {
            // A JSON null in place of the object is consumed and returns null.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Stays null when the key is absent; for example, reading {} produces a
            // Functionalities with a null directContact.
            Patient.BaseFunctionality directContact = null;
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                switch (_name) {
                    case "directContact": {
                        directContact = this.directContactAdapter.read(jsonReader);
                        continue;
                    }
                    default: {
                        // Other keys are skipped with their whole value so the reader moves on to
                        // the next name.
                        jsonReader.skipValue();
                    }
                }
            }
            // Closes the object so an enclosing reader resumes at the right token.
            jsonReader.endObject();
            return new AutoValue_Doctor_Functionalities(directContact);
        }
    }
}
