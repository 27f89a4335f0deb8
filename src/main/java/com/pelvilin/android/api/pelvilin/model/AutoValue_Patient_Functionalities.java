/*
 * Reads and writes the patient's switchable features as a JSON object with treatmentList and
 * onCallChat entries. Each entry is a nested object that is passed to the adapter the Gson
 * instance resolves for its type, so this adapter handles only the surrounding keys.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_Patient_Functionalities extends $AutoValue_Patient_Functionalities {

  AutoValue_Patient_Functionalities(
      Patient.BaseFunctionality treatmentList,
      Patient.OnCallFunctionality onCallChat) {
    super(treatmentList, onCallChat);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Patient.Functionalities> {
    private final TypeAdapter<Patient.BaseFunctionality> treatmentListAdapter;
    private final TypeAdapter<Patient.OnCallFunctionality> onCallChatAdapter;

    /**
     * Both adapters are looked up once here and reused for every write and read done by this
     * instance.
     */
    public GsonTypeAdapter(Gson gson) {
      this.treatmentListAdapter = gson.getAdapter(Patient.BaseFunctionality.class);
      this.onCallChatAdapter = gson.getAdapter(Patient.OnCallFunctionality.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, Patient.Functionalities object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // treatmentList is written before onCallChat; read does not depend on that order.
      jsonWriter.beginObject();
      jsonWriter.name("treatmentList");
      treatmentListAdapter.write(jsonWriter, object.treatmentList());
      jsonWriter.name("onCallChat");
      onCallChatAdapter.write(jsonWriter, object.onCallChat());
      jsonWriter.endObject();
    }

    @Override
    public Patient.Functionalities read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // A missing key leaves its entry null rather than an object with default values, so
      // {"treatmentList":{"enabled":true}} gives onCallChat null, and a missing feature is null
      // rather than disabled.
      Patient.BaseFunctionality treatmentList = null;
      Patient.OnCallFunctionality onCallChat = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "treatmentList": {
            treatmentList = treatmentListAdapter.read(jsonReader);
            break;
          }
          case "onCallChat": {
            onCallChat = onCallChatAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // endObject consumes the closing brace so an enclosing adapter can go on reading its own
      // next key.
      jsonReader.endObject();
      return new AutoValue_Patient_Functionalities(
          treatmentList,
          onCallChat);
    }
  }
}
