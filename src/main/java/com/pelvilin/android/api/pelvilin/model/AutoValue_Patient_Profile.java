/*
 * Converts Patient.Profile values to and from a flat JSON object of ten Boolean and three String
 * properties. Each property is stored under a key equal to its accessor's name. The nested
 * GsonTypeAdapter looks up one adapter per property when it is built. write then emits every key
 * in a fixed order, and read accepts the keys in any order and skips unknown ones. Every property
 * is boxed, so a key that is absent comes back as Java null rather than false.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_Patient_Profile extends $AutoValue_Patient_Profile {

  /**
   * The argument order must match the superclass constructor and the call in read. All thirteen
   * parameters are reference types, so read can pass null for any key it did not see.
   */
  AutoValue_Patient_Profile(
      Boolean ssnOrDobValid,
      Boolean isAddressValid,
      Boolean isBillingValid,
      Boolean isValid,
      Boolean ssnExists,
      Boolean mobileVerified,
      Boolean chatEnabled,
      Boolean ssnRequired,
      String imageUrl,
      String profileColor,
      String strongAuthMethod,
      Boolean sessionAuthenticationEnabled,
      Boolean strongAuthenticationPerformedOnce) {
    super(
        ssnOrDobValid,
        isAddressValid,
        isBillingValid,
        isValid,
        ssnExists,
        mobileVerified,
        chatEnabled,
        ssnRequired,
        imageUrl,
        profileColor,
        strongAuthMethod,
        sessionAuthenticationEnabled,
        strongAuthenticationPerformedOnce);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Patient.Profile> {
    /**
     * Holds one adapter per property, resolved once in the constructor. The Boolean fields are
     * separate even though each comes from the same Boolean.class lookup, which keeps the per-key
     * code uniform.
     */
    private final TypeAdapter<Boolean> ssnOrDobValidAdapter;
    private final TypeAdapter<Boolean> isAddressValidAdapter;
    private final TypeAdapter<Boolean> isBillingValidAdapter;
    private final TypeAdapter<Boolean> isValidAdapter;
    private final TypeAdapter<Boolean> ssnExistsAdapter;
    private final TypeAdapter<Boolean> mobileVerifiedAdapter;
    private final TypeAdapter<Boolean> chatEnabledAdapter;
    private final TypeAdapter<Boolean> ssnRequiredAdapter;
    private final TypeAdapter<String> imageUrlAdapter;
    private final TypeAdapter<String> profileColorAdapter;
    private final TypeAdapter<String> strongAuthMethodAdapter;
    private final TypeAdapter<Boolean> sessionAuthenticationEnabledAdapter;
    private final TypeAdapter<Boolean> strongAuthenticationPerformedOnceAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.ssnOrDobValidAdapter = gson.getAdapter(Boolean.class);
      this.isAddressValidAdapter = gson.getAdapter(Boolean.class);
      this.isBillingValidAdapter = gson.getAdapter(Boolean.class);
      this.isValidAdapter = gson.getAdapter(Boolean.class);
      this.ssnExistsAdapter = gson.getAdapter(Boolean.class);
      this.mobileVerifiedAdapter = gson.getAdapter(Boolean.class);
      this.chatEnabledAdapter = gson.getAdapter(Boolean.class);
      this.ssnRequiredAdapter = gson.getAdapter(Boolean.class);
      this.imageUrlAdapter = gson.getAdapter(String.class);
      this.profileColorAdapter = gson.getAdapter(String.class);
      this.strongAuthMethodAdapter = gson.getAdapter(String.class);
      this.sessionAuthenticationEnabledAdapter = gson.getAdapter(Boolean.class);
      this.strongAuthenticationPerformedOnceAdapter = gson.getAdapter(Boolean.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, Patient.Profile object) throws IOException {
      // A null profile becomes a JSON null instead of an empty object, matching the null check at
      // the top of read.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Keys are string literals, so renaming an accessor does not change the JSON. Change the key
      // here and the matching case in read together.
      jsonWriter.beginObject();
      jsonWriter.name("ssnOrDobValid");
      // Each value goes through its adapter. Whether a null property appears as null or is dropped
      // depends on the writer's serializeNulls setting.
      ssnOrDobValidAdapter.write(jsonWriter, object.ssnOrDobValid());
      jsonWriter.name("isAddressValid");
      isAddressValidAdapter.write(jsonWriter, object.isAddressValid());
      jsonWriter.name("isBillingValid");
      isBillingValidAdapter.write(jsonWriter, object.isBillingValid());
      jsonWriter.name("isValid");
      isValidAdapter.write(jsonWriter, object.isValid());
      jsonWriter.name("ssnExists");
      ssnExistsAdapter.write(jsonWriter, object.ssnExists());
      jsonWriter.name("mobileVerified");
      mobileVerifiedAdapter.write(jsonWriter, object.mobileVerified());
      jsonWriter.name("chatEnabled");
      chatEnabledAdapter.write(jsonWriter, object.chatEnabled());
      jsonWriter.name("ssnRequired");
      ssnRequiredAdapter.write(jsonWriter, object.ssnRequired());
      jsonWriter.name("imageUrl");
      imageUrlAdapter.write(jsonWriter, object.imageUrl());
      jsonWriter.name("profileColor");
      profileColorAdapter.write(jsonWriter, object.profileColor());
      jsonWriter.name("strongAuthMethod");
      strongAuthMethodAdapter.write(jsonWriter, object.strongAuthMethod());
      jsonWriter.name("sessionAuthenticationEnabled");
      sessionAuthenticationEnabledAdapter.write(jsonWriter, object.sessionAuthenticationEnabled());
      jsonWriter.name("strongAuthenticationPerformedOnce");
      strongAuthenticationPerformedOnceAdapter.write(jsonWriter, object.strongAuthenticationPerformedOnce());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Patient.Profile read(JsonReader jsonReader) throws IOException {
      // A JSON null is consumed and returned as a null profile. Any other token that is not an
      // object start makes beginObject throw.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Every local starts null, so a key missing from the input leaves that property null. For
      // example, {"isValid":true} yields isValid true and the other twelve properties null.
      Boolean ssnOrDobValid = null;
      Boolean isAddressValid = null;
      Boolean isBillingValid = null;
      Boolean isValid = null;
      Boolean ssnExists = null;
      Boolean mobileVerified = null;
      Boolean chatEnabled = null;
      Boolean ssnRequired = null;
      String imageUrl = null;
      String profileColor = null;
      String strongAuthMethod = null;
      Boolean sessionAuthenticationEnabled = null;
      Boolean strongAuthenticationPerformedOnce = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Switches on the key. If a key repeats, the later value overwrites the earlier one.
        switch (_name) {
          case "ssnOrDobValid":
            ssnOrDobValid = ssnOrDobValidAdapter.read(jsonReader);
            break;
          case "isAddressValid":
            isAddressValid = isAddressValidAdapter.read(jsonReader);
            break;
          case "isBillingValid":
            isBillingValid = isBillingValidAdapter.read(jsonReader);
            break;
          case "isValid":
            isValid = isValidAdapter.read(jsonReader);
            break;
          case "ssnExists":
            ssnExists = ssnExistsAdapter.read(jsonReader);
            break;
          case "mobileVerified":
            mobileVerified = mobileVerifiedAdapter.read(jsonReader);
            break;
          case "chatEnabled":
            chatEnabled = chatEnabledAdapter.read(jsonReader);
            break;
          case "ssnRequired":
            ssnRequired = ssnRequiredAdapter.read(jsonReader);
            break;
          case "imageUrl":
            imageUrl = imageUrlAdapter.read(jsonReader);
            break;
          case "profileColor":
            profileColor = profileColorAdapter.read(jsonReader);
            break;
          case "strongAuthMethod":
            strongAuthMethod = strongAuthMethodAdapter.read(jsonReader);
            break;
          case "sessionAuthenticationEnabled":
            sessionAuthenticationEnabled = sessionAuthenticationEnabledAdapter.read(jsonReader);
            break;
          case "strongAuthenticationPerformedOnce":
            strongAuthenticationPerformedOnce = strongAuthenticationPerformedOnceAdapter.read(jsonReader);
            break;
          default:
            // skipValue consumes the whole value of an unknown key, nested objects or arrays
            // included, which leaves the reader at the next name.
            jsonReader.skipValue();
        }
      }
      // Consuming the closing brace leaves the reader after this object, so an enclosing adapter
      // can continue.
      jsonReader.endObject();
      // Values are passed by position, and swapping two arguments of the same type here would
      // compile but mix up properties.
      return new AutoValue_Patient_Profile(
          ssnOrDobValid,
          isAddressValid,
          isBillingValid,
          isValid,
          ssnExists,
          mobileVerified,
          chatEnabled,
          ssnRequired,
          imageUrl,
          profileColor,
          strongAuthMethod,
          sessionAuthenticationEnabled,
          strongAuthenticationPerformedOnce);
    }
  }
}
