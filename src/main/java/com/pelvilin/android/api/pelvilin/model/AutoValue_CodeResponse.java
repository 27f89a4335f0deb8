/*
 * Converts a CodeResponse to and from a JSON object with the keys "success" and "code", streaming
 * through Gson's JsonReader and JsonWriter. The adapter asks Gson once, at construction, for a
 * String adapter and a Code adapter. write then emits both keys in a fixed order, and read fills
 * local variables from whatever keys appear before building an AutoValue_CodeResponse.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The constructor is package-private, so instances come from code in this package, such as the
 * adapter's read below.
 */
final class AutoValue_CodeResponse extends $AutoValue_CodeResponse {

    AutoValue_CodeResponse(
            final String success,
            final Code code) {
        super(success, code);
    }

    /**
     * Holds one delegate per property, bound to the Gson instance passed in, so the nested code
     * value is handled by whatever adapter that instance supplies for Code.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<CodeResponse> {
        private final TypeAdapter<String> successAdapter;
        private final TypeAdapter<Code> codeAdapter;

        public GsonTypeAdapter(final Gson gson) {
            this.successAdapter = gson.getAdapter(String.class);
            this.codeAdapter = gson.getAdapter(Code.class);
        }

        @Override
        public void write(final JsonWriter jsonWriter, final CodeResponse object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("success");
            this.successAdapter.write(jsonWriter, object.success());
            jsonWriter.name("code");
            this.codeAdapter.write(jsonWriter, object.code());
            jsonWriter.endObject();
        }

        @Override
        public CodeResponse read(final JsonReader jsonReader) throws IOException {
            // A top-level JSON null is consumed and yields null rather than an empty response.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            String success = null;
            Code code = null;
            // Keys may arrive in any order, and a repeated key overwrites the earlier value. A key
            // that never appears leaves its variable null, so {"success":"ok"} gives a null code.
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                switch (_name) {
                    case "success": {
                        success = this.successAdapter.read(jsonReader);
                        continue;
                    }
                    case "code": {
                        code = this.codeAdapter.read(jsonReader);
                        continue;
                    }
                    // Unknown keys are skipped with their whole value, nested or not, so the loop
                    // stays aligned on the next name.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // Consumes the closing brace so the reader is left at the next token for any enclosing
            // reader.
            jsonReader.endObject();
            return new AutoValue_CodeResponse(success, code);
        }
    }
}
