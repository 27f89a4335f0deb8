/*
 * Builds Code instances and converts them to and from JSON with Gson through the nested type
 * adapter. write emits an object with "value" and then "description". read accepts those keys in
 * any order, ignores any other key and passes what it found to the constructor.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_Code extends $AutoValue_Code {

  AutoValue_Code(
      String value,
      String description) {
    super(value, description);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Code> {
    private final TypeAdapter<String> valueAdapter;
    private final TypeAdapter<String> descriptionAdapter;

    /**
     * Both adapters come from gson.getAdapter, so any custom String handling registered on that
     * Gson applies to both fields.
     */
    public GsonTypeAdapter(Gson gson) {
      this.valueAdapter = gson.getAdapter(String.class);
      this.descriptionAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, Code object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("value");
      valueAdapter.write(jsonWriter, object.value());
      jsonWriter.name("description");
      descriptionAdapter.write(jsonWriter, object.description());
      jsonWriter.endObject();
    }

    @Override
    public Code read(JsonReader jsonReader) throws IOException {
      // A JSON null becomes a null Code, not an object with null fields.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // A key missing from the JSON leaves its variable null, and that null goes to the
      // constructor. A repeated key keeps its last value.
      String value = null;
      String description = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "value": {
            value = valueAdapter.read(jsonReader);
            continue;
          }
          case "description": {
            description = descriptionAdapter.read(jsonReader);
            continue;
          }
          default: {
            // An unknown key's whole value is skipped, nested objects and arrays included, which
            // leaves the reader on the next name.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_Code(
          value,
          description);
    }
  }

}
