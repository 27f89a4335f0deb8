/*
 * Converts login data to and from a JSON object with the keys expires, token, uid, lang,
 * registrationCountry and isStronglyAuthenticated, using the nested Gson TypeAdapter. The
 * adapter's constructor fetches one delegate adapter per field from the Gson it is given. Write
 * and read then hand each value to that delegate, so the JSON form of a DateTime or Boolean is
 * whatever that Gson supplies for those types. Reading builds a new instance through the
 * package-private constructor, which passes every value straight to the superclass.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.joda.time.DateTime;

final class AutoValue_LoginData extends $AutoValue_LoginData {

    AutoValue_LoginData(DateTime expires, String token, String uid, String lang, String registrationCountry, Boolean isStronglyAuthenticated) {
        super(expires, token, uid, lang, registrationCountry, isStronglyAuthenticated);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<LoginData> {
        private final TypeAdapter<DateTime> expiresAdapter;
        private final TypeAdapter<String> tokenAdapter;
        private final TypeAdapter<String> uidAdapter;
        private final TypeAdapter<String> langAdapter;
        private final TypeAdapter<String> registrationCountryAdapter;
        private final TypeAdapter<Boolean> isStronglyAuthenticatedAdapter;

        public GsonTypeAdapter(Gson gson) {
            // Each delegate is looked up once here and reused for every later write and read call
            // on this adapter.
            this.expiresAdapter = gson.getAdapter(DateTime.class);
            this.tokenAdapter = gson.getAdapter(String.class);
            this.uidAdapter = gson.getAdapter(String.class);
            this.langAdapter = gson.getAdapter(String.class);
            this.registrationCountryAdapter = gson.getAdapter(String.class);
            this.isStronglyAuthenticatedAdapter = gson.getAdapter(Boolean.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, LoginData object) throws IOException {
            // A null LoginData is written as JSON null rather than an empty object, which matches
            // read turning a JSON null back into null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Keys are written in this fixed order, and a key is written even when its value is
            // null; whether that pair then appears as "key": null depends on the JsonWriter's
            // serializeNulls setting.
            jsonWriter.beginObject();
            jsonWriter.name("expires");
            this.expiresAdapter.write(jsonWriter, object.expires());
            jsonWriter.name("token");
            this.tokenAdapter.write(jsonWriter, object.token());
            jsonWriter.name("uid");
            this.uidAdapter.write(jsonWriter, object.uid());
            jsonWriter.name("lang");
            this.langAdapter.write(jsonWriter, object.lang());
            jsonWriter.name("registrationCountry");
            this.registrationCountryAdapter.write(jsonWriter, object.registrationCountry());
            jsonWriter.name("isStronglyAuthenticated");
            this.isStronglyAuthenticatedAdapter.write(jsonWriter, object.isStronglyAuthenticated());
            jsonWriter.endObject();
        }

        @Override
        public LoginData read(JsonReader jsonReader) throws IOException {
            // Peeking first lets a JSON null be consumed with nextNull; beginObject would throw on
            // that token or on any other non-object token.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }

            jsonReader.beginObject();
            // Every field starts as null, so a key missing from the input reaches the constructor
            // as null.
            DateTime expires = null;
            String token = null;
            String uid = null;
            String lang = null;
            String registrationCountry = null;
            Boolean isStronglyAuthenticated = null;
            // Keys may arrive in any order, and a repeated key is read again so the last value
            // wins; for example {"token":"a","token":"b"} gives token "b".
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                switch (_name) {
                    case "expires": {
                        expires = this.expiresAdapter.read(jsonReader);
                        continue;
                    }
                    case "token": {
                        token = this.tokenAdapter.read(jsonReader);
                        continue;
                    }
                    case "uid": {
                        uid = this.uidAdapter.read(jsonReader);
                        continue;
                    }
                    case "lang": {
                        lang = this.langAdapter.read(jsonReader);
                        continue;
                    }
                    case "registrationCountry": {
                        registrationCountry = this.registrationCountryAdapter.read(jsonReader);
                        continue;
                    }
                    case "isStronglyAuthenticated": {
                        isStronglyAuthenticated = this.isStronglyAuthenticatedAdapter.read(jsonReader);
                        continue;
                    }
                    // The value of an unknown key is skipped whole, nested arrays and objects
                    // included, so extra keys do not break parsing; control then leaves the switch
                    // and the loop reads the next name.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // Consuming the closing brace leaves the reader just past this object for whatever the
            // caller reads next.
            jsonReader.endObject();
            return new AutoValue_LoginData(expires, token, uid, lang, registrationCountry, isStronglyAuthenticated);
        }
    }

}
