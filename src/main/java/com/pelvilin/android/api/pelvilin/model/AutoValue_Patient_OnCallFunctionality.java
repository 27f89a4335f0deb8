/*
 * Converts Patient.OnCallFunctionality values to and from JSON objects with the keys price and
 * enabled. The outer class only hands its two values to its superclass. The nested GsonTypeAdapter
 * fetches a Price adapter and a Boolean adapter from the given Gson once and reuses them. It
 * writes the keys in a fixed order and reads them in any order.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_Patient_OnCallFunctionality extends $AutoValue_Patient_OnCallFunctionality {

  AutoValue_Patient_OnCallFunctionality(
      Price price,
      boolean enabled) {
    super(price, enabled);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Patient.OnCallFunctionality> {
    private final TypeAdapter<Price> priceAdapter;
    private final TypeAdapter<Boolean> enabledAdapter;

    public GsonTypeAdapter(Gson gson) {
      // Whatever adapter this Gson instance resolves for Price is used here, so that adapter
      // decides the shape of the nested price object.
      this.priceAdapter = gson.getAdapter(Price.class);
      this.enabledAdapter = gson.getAdapter(Boolean.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, Patient.OnCallFunctionality object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("price");
      priceAdapter.write(jsonWriter, object.price());
      jsonWriter.name("enabled");
      enabledAdapter.write(jsonWriter, object.enabled());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Patient.OnCallFunctionality read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      Price price = null;
      // Stays false when the enabled key is missing, because the local is a primitive.
      boolean enabled = false;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "price":
            price = priceAdapter.read(jsonReader);
            break;
          case "enabled":
            enabled = enabledAdapter.read(jsonReader);
            break;
          default:
            // Unknown keys are skipped whole, nested values included, so extra fields do not stop
            // parsing.
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      return new AutoValue_Patient_OnCallFunctionality(
          price,
          enabled);
    }
  }
}
