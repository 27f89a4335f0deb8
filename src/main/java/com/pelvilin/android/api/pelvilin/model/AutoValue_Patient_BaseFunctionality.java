/*
 * Turns a feature switch holding a single enabled flag into a JSON object and back, using a
 * Boolean adapter from the Gson instance.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_Patient_BaseFunctionality extends $AutoValue_Patient_BaseFunctionality {

  AutoValue_Patient_BaseFunctionality(
      boolean enabled) {
    super(enabled);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Patient.BaseFunctionality> {
    private final TypeAdapter<Boolean> enabledAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.enabledAdapter = gson.getAdapter(Boolean.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, Patient.BaseFunctionality object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("enabled");
      // The primitive flag is boxed to Boolean before it reaches the adapter, so it is written as
      // true or false.
      enabledAdapter.write(jsonWriter, object.enabled());
      jsonWriter.endObject();
    }

    @Override
    public Patient.BaseFunctionality read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // A missing enabled key leaves the flag false, so {} reads the same as {"enabled":false};
      // the Boolean read from the adapter is unboxed into this primitive.
      boolean enabled = false;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "enabled": {
            enabled = enabledAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Patient_BaseFunctionality(enabled);
    }
  }
}
