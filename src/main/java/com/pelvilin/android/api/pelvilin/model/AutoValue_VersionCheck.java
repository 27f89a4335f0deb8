/*
 * Converts VersionCheck values to and from a JSON object with a single forceUpgrade flag. The
 * nested GsonTypeAdapter uses Gson's Boolean adapter for that flag. It writes the flag as the only
 * key and ignores any other key when reading.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_VersionCheck extends $AutoValue_VersionCheck {

  AutoValue_VersionCheck(
      boolean forceUpgrade) {
    super(forceUpgrade);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<VersionCheck> {
    private final TypeAdapter<Boolean> forceUpgradeAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.forceUpgradeAdapter = gson.getAdapter(Boolean.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, VersionCheck object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("forceUpgrade");
      // forceUpgrade is a primitive, so it is always written as true or false.
      forceUpgradeAdapter.write(jsonWriter, object.forceUpgrade());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public VersionCheck read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Defaults to false, so {} or an object with only unknown keys reads as no forced upgrade.
      boolean forceUpgrade = false;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "forceUpgrade":
            forceUpgrade = forceUpgradeAdapter.read(jsonReader);
            break;
          default:
            // Other keys are consumed whole, so the loop continues at the next name.
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      return new AutoValue_VersionCheck(
          forceUpgrade);
    }
  }
}
