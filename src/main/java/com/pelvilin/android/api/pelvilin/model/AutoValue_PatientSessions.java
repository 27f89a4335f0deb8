/*
 * Converts a session list to and from a JSON object whose only key, sessions, holds an array
 * handled by Gson's adapter for List of Session. A JSON null maps to a null object in both
 * directions, and other keys are skipped.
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

final class AutoValue_PatientSessions extends $AutoValue_PatientSessions {

    AutoValue_PatientSessions(List<Session> sessions) {
        super(sessions);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<PatientSessions> {
        private final TypeAdapter<List<Session>> sessionsAdapter;

        public GsonTypeAdapter(Gson gson) {
            // The anonymous TypeToken keeps Session as the element type, so the array elements are
            // built as Session objects.
            this.sessionsAdapter = gson.getAdapter(new TypeToken<List<Session>>() {
            });
        }

        @Override
        public void write(JsonWriter jsonWriter, PatientSessions object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("sessions");
            this.sessionsAdapter.write(jsonWriter, object.sessions());
            jsonWriter.endObject();
        }

        @Override
        public PatientSessions read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }

            jsonReader.beginObject();
            // The list starts as an immutable empty list rather than null, so input without a
            // sessions key, such as {}, still yields an empty list. A sessions key that is present
            // replaces it with whatever the list adapter returns for its value.
            List<Session> sessions = Collections.emptyList();
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                switch (_name) {
                    case "sessions": {
                        sessions = this.sessionsAdapter.read(jsonReader);
                        continue;
                    }
                    default: {
                        // Unknown keys have their value skipped whole, and the loop then moves on
                        // to the next name.
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            return new AutoValue_PatientSessions(sessions);
        }
    }

}
