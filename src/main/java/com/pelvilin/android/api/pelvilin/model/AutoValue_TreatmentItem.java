/*
 * Converts TreatmentItem values to and from JSON objects with four string properties: icon,
 * description, title and identifier. The nested GsonTypeAdapter takes four String adapters from
 * the given Gson at construction. write emits the keys in that fixed order. read collects them in
 * any order into locals before one constructor call.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_TreatmentItem extends $AutoValue_TreatmentItem {

  /**
   * All four parameters are Strings, so every caller, including read, must keep this order,
   * because a swap compiles silently.
   */
  AutoValue_TreatmentItem(
      String icon,
      String description,
      String title,
      String identifier) {
    super(icon, description, title, identifier);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<TreatmentItem> {
    private final TypeAdapter<String> iconAdapter;
    private final TypeAdapter<String> descriptionAdapter;
    private final TypeAdapter<String> titleAdapter;
    private final TypeAdapter<String> identifierAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.iconAdapter = gson.getAdapter(String.class);
      this.descriptionAdapter = gson.getAdapter(String.class);
      this.titleAdapter = gson.getAdapter(String.class);
      this.identifierAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, TreatmentItem object) throws IOException {
      // A null item is written as a JSON null, and read turns that back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("icon");
      iconAdapter.write(jsonWriter, object.icon());
      jsonWriter.name("description");
      descriptionAdapter.write(jsonWriter, object.description());
      jsonWriter.name("title");
      titleAdapter.write(jsonWriter, object.title());
      jsonWriter.name("identifier");
      identifierAdapter.write(jsonWriter, object.identifier());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public TreatmentItem read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // A key absent from the input leaves its local, and therefore the property, null.
      String icon = null;
      String description = null;
      String title = null;
      String identifier = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "icon":
            icon = iconAdapter.read(jsonReader);
            break;
          case "description":
            description = descriptionAdapter.read(jsonReader);
            break;
          case "title":
            title = titleAdapter.read(jsonReader);
            break;
          case "identifier":
            identifier = identifierAdapter.read(jsonReader);
            break;
          default:
            // Skips the whole value of any other key, so extra fields are tolerated.
            jsonReader.skipValue();
        }
      }
      // Consumes the closing brace so the reader sits after this object, ready for an enclosing
      // array or object.
      jsonReader.endObject();
      return new AutoValue_TreatmentItem(
          icon,
          description,
          title,
          identifier);
    }
  }
}
