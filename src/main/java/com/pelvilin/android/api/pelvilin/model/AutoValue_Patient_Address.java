/*
 * Converts a patient address to and from a JSON object with the string keys city, zip, country and
 * street. Each of the four fields gets its own String adapter, fetched from the Gson instance when
 * the adapter is built.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_Patient_Address extends $AutoValue_Patient_Address {

  /**
   * All four parameters are Strings, so their order here, in the superclass call and at the end of
   * read must match; a swap would compile but mix up the values.
   */
  AutoValue_Patient_Address(
      String city,
      String zip,
      String country,
      String street) {
    super(city, zip, country, street);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Patient.Address> {
    private final TypeAdapter<String> cityAdapter;
    private final TypeAdapter<String> zipAdapter;
    private final TypeAdapter<String> countryAdapter;
    private final TypeAdapter<String> streetAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.cityAdapter = gson.getAdapter(String.class);
      this.zipAdapter = gson.getAdapter(String.class);
      this.countryAdapter = gson.getAdapter(String.class);
      this.streetAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, Patient.Address object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Keys are written in this order, and each must match its case label in read for its value
      // to survive a round trip.
      jsonWriter.beginObject();
      jsonWriter.name("city");
      cityAdapter.write(jsonWriter, object.city());
      jsonWriter.name("zip");
      zipAdapter.write(jsonWriter, object.zip());
      jsonWriter.name("country");
      countryAdapter.write(jsonWriter, object.country());
      jsonWriter.name("street");
      streetAdapter.write(jsonWriter, object.street());
      jsonWriter.endObject();
    }

    @Override
    public Patient.Address read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Every part starts as null, so a key missing from the JSON leaves that part of the address
      // null; unknown keys are skipped together with their values.
      String city = null;
      String zip = null;
      String country = null;
      String street = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "city": {
            city = cityAdapter.read(jsonReader);
            break;
          }
          case "zip": {
            zip = zipAdapter.read(jsonReader);
            break;
          }
          case "country": {
            country = countryAdapter.read(jsonReader);
            break;
          }
          case "street": {
            street = streetAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Patient_Address(city, zip, country, street);
    }
  }
}
