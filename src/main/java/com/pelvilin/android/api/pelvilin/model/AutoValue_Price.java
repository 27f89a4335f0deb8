/*
 * Converts Price values to and from JSON objects with an amount integer and a currency string. The
 * nested GsonTypeAdapter gets an Integer adapter and a String adapter from the given Gson once. It
 * writes both keys in a fixed order and reads them in any order, skipping unknown keys.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_Price extends $AutoValue_Price {

  AutoValue_Price(
      Integer amount,
      String currency) {
    super(amount, currency);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Price> {
    /**
     * Integer rather than int, so a missing amount stays null instead of becoming zero.
     */
    private final TypeAdapter<Integer> amountAdapter;
    private final TypeAdapter<String> currencyAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.amountAdapter = gson.getAdapter(Integer.class);
      this.currencyAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, Price object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("amount");
      amountAdapter.write(jsonWriter, object.amount());
      jsonWriter.name("currency");
      currencyAdapter.write(jsonWriter, object.currency());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Price read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // With the input {"amount":250}, the loop sets amount to 250 and currency stays null. An
      // unknown key such as tax would be skipped.
      Integer amount = null;
      String currency = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "amount":
            // Read through Gson's Integer adapter, so a number outside the int range makes the
            // read fail.
            amount = amountAdapter.read(jsonReader);
            break;
          case "currency":
            currency = currencyAdapter.read(jsonReader);
            break;
          default:
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      return new AutoValue_Price(
          amount,
          currency);
    }
  }
}
