/*
 * Converts a billing token to a JSON object and back, covering whether it exists, whether it is
 * valid, the last digits, expiry time, group and card type. Two primitive flags and four strings
 * each get their own adapter from the Gson instance. Write emits the six keys in a fixed order,
 * and read accepts them in any order before building the token through the package-private
 * constructor.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_Patient_BillingToken extends $AutoValue_Patient_BillingToken {

  /**
   * Four String parameters sit side by side, so the order here, in the superclass call and in the
   * call at the end of read must agree; a swap compiles and quietly moves values between fields.
   */
  AutoValue_Patient_BillingToken(
      boolean exists,
      boolean isValid,
      String last4Digits,
      String expireTime,
      String group,
      String cardType) {
    super(exists, isValid, last4Digits, expireTime, group, cardType);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Patient.BillingToken> {
    private final TypeAdapter<Boolean> existsAdapter;
    private final TypeAdapter<Boolean> isValidAdapter;
    private final TypeAdapter<String> last4DigitsAdapter;
    private final TypeAdapter<String> expireTimeAdapter;
    private final TypeAdapter<String> groupAdapter;
    private final TypeAdapter<String> cardTypeAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.existsAdapter = gson.getAdapter(Boolean.class);
      this.isValidAdapter = gson.getAdapter(Boolean.class);
      this.last4DigitsAdapter = gson.getAdapter(String.class);
      this.expireTimeAdapter = gson.getAdapter(String.class);
      this.groupAdapter = gson.getAdapter(String.class);
      this.cardTypeAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, Patient.BillingToken object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Each name written here must equal its case label in read; the two flags are boxed before
      // they are passed to their Boolean adapters.
      jsonWriter.beginObject();
      jsonWriter.name("exists");
      existsAdapter.write(jsonWriter, object.exists());
      jsonWriter.name("isValid");
      isValidAdapter.write(jsonWriter, object.isValid());
      jsonWriter.name("last4Digits");
      last4DigitsAdapter.write(jsonWriter, object.last4Digits());
      jsonWriter.name("expireTime");
      expireTimeAdapter.write(jsonWriter, object.expireTime());
      jsonWriter.name("group");
      groupAdapter.write(jsonWriter, object.group());
      jsonWriter.name("cardType");
      cardTypeAdapter.write(jsonWriter, object.cardType());
      jsonWriter.endObject();
    }

    @Override
    public Patient.BillingToken read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Unlike isValid in the billing adapter, these two flags are primitives, so absent keys read
      // as false; for example {"last4Digits":"1234"} gives exists false, isValid false and null
      // for the other three strings.
      boolean exists = false;
      boolean isValid = false;
      String last4Digits = null;
      String expireTime = null;
      String group = null;
      String cardType = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "exists": {
            exists = existsAdapter.read(jsonReader);
            break;
          }
          case "isValid": {
            isValid = isValidAdapter.read(jsonReader);
            break;
          }
          case "last4Digits": {
            last4Digits = last4DigitsAdapter.read(jsonReader);
            break;
          }
          case "expireTime": {
            expireTime = expireTimeAdapter.read(jsonReader);
            break;
          }
          case "group": {
            group = groupAdapter.read(jsonReader);
            break;
          }
          case "cardType": {
            cardType = cardTypeAdapter.read(jsonReader);
            break;
          }
          // An unknown key is skipped with its entire value, so the loop stays aligned on the next
          // key.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Patient_BillingToken(
          exists,
          isValid,
          last4Digits,
          expireTime,
          group,
          cardType);
    }
  }
}
