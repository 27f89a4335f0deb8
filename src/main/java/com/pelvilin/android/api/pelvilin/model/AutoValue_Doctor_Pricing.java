/*
 * Converts a Doctor.Pricing to and from a JSON object whose only key, "chatPrice", holds a Price.
 * Both write and read hand that value to a Price adapter taken from Gson at construction. The
 * nested format therefore follows whatever adapter that Gson instance has for Price.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_Doctor_Pricing extends $AutoValue_Doctor_Pricing {

    AutoValue_Doctor_Pricing(
            final Price chatPrice) {
        super(chatPrice);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<Doctor.Pricing> {
        private final TypeAdapter<Price> chatPriceAdapter;

        public GsonTypeAdapter(final Gson gson) {
            this.chatPriceAdapter = gson.getAdapter(Price.class);
        }

        @Override
        public void write(final JsonWriter jsonWriter, final Doctor.Pricing object) throws IOException {
            // A null Pricing is written as a JSON null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("chatPrice");
            this.chatPriceAdapter.write(jsonWriter, object.chatPrice());
            jsonWriter.endObject();
        }

        @Override
        public Doctor.Pricing read(final JsonReader jsonReader) throws IOException {
            // A JSON null is consumed and returns null instead of a Pricing.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // An absent key leaves chatPrice null. For example, {"other":1} skips other and builds
            // a Pricing with a null chatPrice.
            Price chatPrice = null;
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                switch (_name) {
                    case "chatPrice": {
                        chatPrice = this.chatPriceAdapter.read(jsonReader);
                        continue;
                    }
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // Consumes the closing brace so an enclosing reader continues at the next token.
            jsonReader.endObject();
            return new AutoValue_Doctor_Pricing(chatPrice);
        }
    }
}
