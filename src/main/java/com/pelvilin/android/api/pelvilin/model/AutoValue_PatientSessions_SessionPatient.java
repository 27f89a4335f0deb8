/*
 * Reads and writes the session's patient reference as a JSON object that holds only an id string,
 * using a String adapter taken from the Gson instance at construction.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_PatientSessions_SessionPatient extends $AutoValue_PatientSessions_SessionPatient {

  AutoValue_PatientSessions_SessionPatient(
      String id) {
    super(id);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<PatientSessions.SessionPatient> {
    private final TypeAdapter<String> idAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, PatientSessions.SessionPatient object) throws IOException {
      // A null patient becomes a JSON null, which read turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.endObject();
    }

    @Override
    public PatientSessions.SessionPatient read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // If the id key is missing, id stays null; other keys are skipped with their values, so
      // {"id":"p1","name":"x"} reads as id "p1".
      String id = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_PatientSessions_SessionPatient(
          id);
    }
  }
}
