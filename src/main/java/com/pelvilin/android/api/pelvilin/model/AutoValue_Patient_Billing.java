/*
 * Maps a patient's billing state to a JSON object with isValid, group and a nested token, and
 * back. The token goes to the adapter that the Gson instance resolves for the token type, so the
 * token's own keys are written and read there rather than here.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_Patient_Billing extends $AutoValue_Patient_Billing {

  AutoValue_Patient_Billing(
      Boolean isValid,
      String group,
      Patient.BillingToken token) {
    super(isValid, group, token);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Patient.Billing> {
    private final TypeAdapter<Boolean> isValidAdapter;
    private final TypeAdapter<String> groupAdapter;
    private final TypeAdapter<Patient.BillingToken> tokenAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.isValidAdapter = gson.getAdapter(Boolean.class);
      this.groupAdapter = gson.getAdapter(String.class);
      this.tokenAdapter = gson.getAdapter(Patient.BillingToken.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, Patient.Billing object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("isValid");
      isValidAdapter.write(jsonWriter, object.isValid());
      jsonWriter.name("group");
      groupAdapter.write(jsonWriter, object.group());
      jsonWriter.name("token");
      tokenAdapter.write(jsonWriter, object.token());
      jsonWriter.endObject();
    }

    @Override
    public Patient.Billing read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // isValid is a boxed Boolean, so an absent key leaves it null and a missing value can be
      // told apart from false; for example {"group":"g"} reads as isValid null, group "g" and
      // token null.
      Boolean isValid = null;
      String group = null;
      Patient.BillingToken token = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "isValid": {
            isValid = isValidAdapter.read(jsonReader);
            break;
          }
          case "group": {
            group = groupAdapter.read(jsonReader);
            break;
          }
          case "token": {
            // The token adapter consumes the whole nested value, so the loop resumes at the next
            // key of this object.
            token = tokenAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Patient_Billing(isValid, group, token);
    }
  }
}
