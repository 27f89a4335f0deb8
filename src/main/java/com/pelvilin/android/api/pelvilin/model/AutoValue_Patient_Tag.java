/*
 * Converts Patient.Tag values to and from a JSON object holding a support flag, eight text
 * properties and a nested functionalities object. The nested GsonTypeAdapter takes its
 * per-property adapters from the given Gson once. write emits the ten keys in a fixed order. read
 * fills locals from keys in any order, then builds the tag in one constructor call. The nested
 * functionalities object is read and written entirely by whatever adapter Gson resolves for
 * Patient.Functionalities.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_Patient_Tag extends $AutoValue_Patient_Tag {

  /**
   * Only support is a primitive. The other nine arguments are references, so read can hand over
   * null for any of them.
   */
  AutoValue_Patient_Tag(
      boolean support,
      String identifier,
      String description,
      String comment,
      String initialMessage,
      String logo,
      String openingHours,
      String replyTime,
      String chatActionTitle,
      Patient.Functionalities functionalities) {
    super(
        support,
        identifier,
        description,
        comment,
        initialMessage,
        logo,
        openingHours,
        replyTime,
        chatActionTitle,
        functionalities);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Patient.Tag> {
    private final TypeAdapter<Boolean> supportAdapter;
    private final TypeAdapter<String> identifierAdapter;
    private final TypeAdapter<String> descriptionAdapter;
    private final TypeAdapter<String> commentAdapter;
    private final TypeAdapter<String> initialMessageAdapter;
    private final TypeAdapter<String> logoAdapter;
    private final TypeAdapter<String> openingHoursAdapter;
    private final TypeAdapter<String> replyTimeAdapter;
    private final TypeAdapter<String> chatActionTitleAdapter;
    /**
     * Resolved from the Gson instance, so the adapter this Gson picks for Patient.Functionalities
     * decides the nested JSON.
     */
    private final TypeAdapter<Patient.Functionalities> functionalitiesAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.supportAdapter = gson.getAdapter(Boolean.class);
      this.identifierAdapter = gson.getAdapter(String.class);
      this.descriptionAdapter = gson.getAdapter(String.class);
      this.commentAdapter = gson.getAdapter(String.class);
      this.initialMessageAdapter = gson.getAdapter(String.class);
      this.logoAdapter = gson.getAdapter(String.class);
      this.openingHoursAdapter = gson.getAdapter(String.class);
      this.replyTimeAdapter = gson.getAdapter(String.class);
      this.chatActionTitleAdapter = gson.getAdapter(String.class);
      this.functionalitiesAdapter = gson.getAdapter(Patient.Functionalities.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, Patient.Tag object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("support");
      // support is a primitive boolean, so it is boxed for the Boolean adapter and is never
      // written as null.
      supportAdapter.write(jsonWriter, object.support());
      jsonWriter.name("identifier");
      identifierAdapter.write(jsonWriter, object.identifier());
      jsonWriter.name("description");
      descriptionAdapter.write(jsonWriter, object.description());
      jsonWriter.name("comment");
      commentAdapter.write(jsonWriter, object.comment());
      jsonWriter.name("initialMessage");
      initialMessageAdapter.write(jsonWriter, object.initialMessage());
      jsonWriter.name("logo");
      logoAdapter.write(jsonWriter, object.logo());
      jsonWriter.name("openingHours");
      openingHoursAdapter.write(jsonWriter, object.openingHours());
      jsonWriter.name("replyTime");
      replyTimeAdapter.write(jsonWriter, object.replyTime());
      jsonWriter.name("chatActionTitle");
      chatActionTitleAdapter.write(jsonWriter, object.chatActionTitle());
      jsonWriter.name("functionalities");
      functionalitiesAdapter.write(jsonWriter, object.functionalities());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Patient.Tag read(JsonReader jsonReader) throws IOException {
      // A JSON null ends here as a null tag, before beginObject is reached.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // A tag without a support key reads as support false, while the String locals stay null. For
      // example, {"identifier":"x"} gives support false, identifier x and every other property
      // null.
      boolean support = false;
      String identifier = null;
      String description = null;
      String comment = null;
      String initialMessage = null;
      String logo = null;
      String openingHours = null;
      String replyTime = null;
      String chatActionTitle = null;
      Patient.Functionalities functionalities = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // Each case simply assigns, so a later duplicate of a key overwrites the earlier value.
        switch (_name) {
          case "support":
            // The Boolean adapter's result is unboxed here to fill the primitive.
            support = supportAdapter.read(jsonReader);
            break;
          case "identifier":
            identifier = identifierAdapter.read(jsonReader);
            break;
          case "description":
            description = descriptionAdapter.read(jsonReader);
            break;
          case "comment":
            comment = commentAdapter.read(jsonReader);
            break;
          case "initialMessage":
            initialMessage = initialMessageAdapter.read(jsonReader);
            break;
          case "logo":
            logo = logoAdapter.read(jsonReader);
            break;
          case "openingHours":
            openingHours = openingHoursAdapter.read(jsonReader);
            break;
          case "replyTime":
            replyTime = replyTimeAdapter.read(jsonReader);
            break;
          case "chatActionTitle":
            chatActionTitle = chatActionTitleAdapter.read(jsonReader);
            break;
          case "functionalities":
            functionalities = functionalitiesAdapter.read(jsonReader);
            break;
          default:
            // Unknown keys are consumed with their whole value, so the loop resumes at the next
            // name.
            jsonReader.skipValue();
        }
      }
      // Must follow the loop so the closing brace is consumed before control returns to a caller
      // reading an enclosing structure.
      jsonReader.endObject();
      // The argument order must match the constructor's. Eight of the arguments are Strings, so a
      // swap would still compile.
      return new AutoValue_Patient_Tag(
          support,
          identifier,
          description,
          comment,
          initialMessage,
          logo,
          openingHours,
          replyTime,
          chatActionTitle,
          functionalities);
    }
  }
}
