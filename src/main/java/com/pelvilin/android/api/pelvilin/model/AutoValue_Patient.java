/*
 * Converts a patient record to and from a JSON object of twenty-two keys, using the nested Gson
 * TypeAdapter. The constructor fetches one delegate adapter per field from the supplied Gson, with
 * TypeToken for the three list fields so their element types are known. Write and read walk the
 * fields in the same order and pass each value to its delegate. Nested values such as
 * BelvivioInfo, Address, Profile, Billing, Tag and Code are converted by whatever that Gson
 * provides for those classes. The id field uses the JSON key "_id"; every other key matches its
 * field name.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

import org.joda.time.DateTime;

final class AutoValue_Patient extends $AutoValue_Patient {

    /**
     * The arguments are positional, and many of them share the String type, so a swapped pair
     * would still compile. When adding or moving a field, keep this list, the superclass call, the
     * adapter fields, write and read in the same order.
     */
    AutoValue_Patient(String id, String email, BelvivioInfo belvivioInfo, String username, String registrationCountry, String lastName, String firstName, Address address, String language, String mobile, String timeZone, String created, String gender, DateTime dateOfBirth, Boolean physicalIdentification, Profile profile, Billing billing, List<Code> promoCodes, List<Tag> tags, Tag supportTag, List<Patient> linkedPatients, Boolean isStronglyAuthenticated) {
        super(id, email, belvivioInfo, username, registrationCountry, lastName, firstName, address, language, mobile, timeZone, created, gender, dateOfBirth, physicalIdentification, profile, billing, promoCodes, tags, supportTag, linkedPatients, isStronglyAuthenticated);
    }

    /**
     * An adapter instance is bound to the Gson passed to its constructor; the delegates it holds
     * come from that Gson and do not change afterwards.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<Patient> {
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<String> emailAdapter;
        private final TypeAdapter<BelvivioInfo> belvivioInfoAdapter;
        private final TypeAdapter<String> usernameAdapter;
        private final TypeAdapter<String> registrationCountryAdapter;
        private final TypeAdapter<String> lastNameAdapter;
        private final TypeAdapter<String> firstNameAdapter;
        private final TypeAdapter<Address> addressAdapter;
        private final TypeAdapter<String> languageAdapter;
        private final TypeAdapter<String> mobileAdapter;
        private final TypeAdapter<String> timeZoneAdapter;
        private final TypeAdapter<String> createdAdapter;
        private final TypeAdapter<String> genderAdapter;
        /**
         * dateOfBirth is a Joda DateTime, so its JSON form comes from that Gson's DateTime
         * adapter. created is kept as a plain String and passes through unchanged.
         */
        private final TypeAdapter<DateTime> dateOfBirthAdapter;
        private final TypeAdapter<Boolean> physicalIdentificationAdapter;
        private final TypeAdapter<Profile> profileAdapter;
        private final TypeAdapter<Billing> billingAdapter;
        private final TypeAdapter<List<Code>> promoCodesAdapter;
        private final TypeAdapter<List<Tag>> tagsAdapter;
        private final TypeAdapter<Tag> supportTagAdapter;
        private final TypeAdapter<List<Patient>> linkedPatientsAdapter;
        private final TypeAdapter<Boolean> isStronglyAuthenticatedAdapter;

        public GsonTypeAdapter(Gson gson) {
            this.idAdapter = gson.getAdapter(String.class);
            this.emailAdapter = gson.getAdapter(String.class);
            this.belvivioInfoAdapter = gson.getAdapter(BelvivioInfo.class);
            this.usernameAdapter = gson.getAdapter(String.class);
            this.registrationCountryAdapter = gson.getAdapter(String.class);
            this.lastNameAdapter = gson.getAdapter(String.class);
            this.firstNameAdapter = gson.getAdapter(String.class);
            this.addressAdapter = gson.getAdapter(Address.class);
            this.languageAdapter = gson.getAdapter(String.class);
            this.mobileAdapter = gson.getAdapter(String.class);
            this.timeZoneAdapter = gson.getAdapter(String.class);
            this.createdAdapter = gson.getAdapter(String.class);
            this.genderAdapter = gson.getAdapter(String.class);
            this.dateOfBirthAdapter = gson.getAdapter(DateTime.class);
            this.physicalIdentificationAdapter = gson.getAdapter(Boolean.class);
            this.profileAdapter = gson.getAdapter(Profile.class);
            this.billingAdapter = gson.getAdapter(Billing.class);
            // An anonymous TypeToken subclass keeps the generic element type at run time. With a
            // raw List, the array elements would not be read as Code objects.
            this.promoCodesAdapter = gson.getAdapter(new TypeToken<List<Code>>() {
            });
            this.tagsAdapter = gson.getAdapter(new TypeToken<List<Tag>>() {
            });
            this.supportTagAdapter = gson.getAdapter(Tag.class);
            // linkedPatients holds further Patient values. The list adapter obtains its element
            // adapter from this same Gson, so each linked patient, and in turn its own
            // linkedPatients, is converted by the Patient adapter that Gson supplies.
            this.linkedPatientsAdapter = gson.getAdapter(new TypeToken<List<Patient>>() {
            });
            this.isStronglyAuthenticatedAdapter = gson.getAdapter(Boolean.class);
        }

        /**
         * The suppression only silences the IDE's constant-conditions inspection for this method
         * and has no effect at run time.
         */
        @SuppressWarnings("ConstantConditions")
        @Override
        public void write(JsonWriter jsonWriter, Patient object) throws IOException {
            // A null Patient is written as JSON null, which read maps back to null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // All twenty-two keys are written even when a value is null; the null goes to the
            // delegate, and whether "key": null then appears depends on the writer's
            // serializeNulls setting.
            jsonWriter.beginObject();
            // The id is written under "_id", the same key read looks for. Changing only one side
            // would make a write-then-read round trip lose the id, because read would skip the
            // other key.
            jsonWriter.name("_id");
            this.idAdapter.write(jsonWriter, object.id());
            jsonWriter.name("email");
            this.emailAdapter.write(jsonWriter, object.email());
            jsonWriter.name("belvivioInfo");
            this.belvivioInfoAdapter.write(jsonWriter, object.belvivioInfo());
            jsonWriter.name("username");
            this.usernameAdapter.write(jsonWriter, object.username());
            jsonWriter.name("registrationCountry");
            this.registrationCountryAdapter.write(jsonWriter, object.registrationCountry());
            jsonWriter.name("lastName");
            this.lastNameAdapter.write(jsonWriter, object.lastName());
            jsonWriter.name("firstName");
            this.firstNameAdapter.write(jsonWriter, object.firstName());
            jsonWriter.name("address");
            this.addressAdapter.write(jsonWriter, object.address());
            jsonWriter.name("language");
            this.languageAdapter.write(jsonWriter, object.language());
            jsonWriter.name("mobile");
            this.mobileAdapter.write(jsonWriter, object.mobile());
            jsonWriter.name("timeZone");
            this.timeZoneAdapter.write(jsonWriter, object.timeZone());
            jsonWriter.name("created");
            this.createdAdapter.write(jsonWriter, object.created());
            jsonWriter.name("gender");
            this.genderAdapter.write(jsonWriter, object.gender());
            jsonWriter.name("dateOfBirth");
            this.dateOfBirthAdapter.write(jsonWriter, object.dateOfBirth());
            jsonWriter.name("physicalIdentification");
            this.physicalIdentificationAdapter.write(jsonWriter, object.physicalIdentification());
            jsonWriter.name("profile");
            this.profileAdapter.write(jsonWriter, object.profile());
            jsonWriter.name("billing");
            this.billingAdapter.write(jsonWriter, object.billing());
            jsonWriter.name("promoCodes");
            this.promoCodesAdapter.write(jsonWriter, object.promoCodes());
            jsonWriter.name("tags");
            this.tagsAdapter.write(jsonWriter, object.tags());
            jsonWriter.name("supportTag");
            this.supportTagAdapter.write(jsonWriter, object.supportTag());
            jsonWriter.name("linkedPatients");
            this.linkedPatientsAdapter.write(jsonWriter, object.linkedPatients());
            jsonWriter.name("isStronglyAuthenticated");
            this.isStronglyAuthenticatedAdapter.write(jsonWriter, object.isStronglyAuthenticated());
            jsonWriter.endObject();
        }

        @Override
        public Patient read(JsonReader jsonReader) throws IOException {
            // A JSON null returns null before beginObject; any other non-object token makes
            // beginObject throw.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }

            jsonReader.beginObject();
            // All locals start as null. A response holding only "_id" and "email" therefore yields
            // a Patient whose other twenty fields are null, and the three lists are null rather
            // than empty.
            String id = null;
            String email = null;
            BelvivioInfo belvivioInfo = null;
            String username = null;
            String registrationCountry = null;
            String lastName = null;
            String firstName = null;
            Address address = null;
            String language = null;
            String mobile = null;
            String timeZone = null;
            String created = null;
            String gender = null;
            DateTime dateOfBirth = null;
            Boolean physicalIdentification = null;
            Profile profile = null;
            Billing billing = null;
            List<Code> promoCodes = null;
            List<Tag> tags = null;
            Tag supportTag = null;
            List<Patient> linkedPatients = null;
            Boolean isStronglyAuthenticated = null;
            // Keys are taken in input order, and a duplicate key overwrites the earlier value, so
            // the last occurrence wins.
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                switch (_name) {
                    // Only the input key "_id" fills id; a plain "id" key matches no case and is
                    // skipped by the default branch.
                    case "_id": {
                        id = this.idAdapter.read(jsonReader);
                        continue;
                    }
                    case "email": {
                        email = this.emailAdapter.read(jsonReader);
                        continue;
                    }
                    case "belvivioInfo": {
                        belvivioInfo = this.belvivioInfoAdapter.read(jsonReader);
                        continue;
                    }
                    case "username": {
                        username = this.usernameAdapter.read(jsonReader);
                        continue;
                    }
                    case "registrationCountry": {
                        registrationCountry = this.registrationCountryAdapter.read(jsonReader);
                        continue;
                    }
                    case "lastName": {
                        lastName = this.lastNameAdapter.read(jsonReader);
                        continue;
                    }
                    case "firstName": {
                        firstName = this.firstNameAdapter.read(jsonReader);
                        continue;
                    }
                    case "address": {
                        address = this.addressAdapter.read(jsonReader);
                        continue;
                    }
                    case "language": {
                        language = this.languageAdapter.read(jsonReader);
                        continue;
                    }
                    case "mobile": {
                        mobile = this.mobileAdapter.read(jsonReader);
                        continue;
                    }
                    case "timeZone": {
                        timeZone = this.timeZoneAdapter.read(jsonReader);
                        continue;
                    }
                    case "created": {
                        created = this.createdAdapter.read(jsonReader);
                        continue;
                    }
                    case "gender": {
                        gender = this.genderAdapter.read(jsonReader);
                        continue;
                    }
                    case "dateOfBirth": {
                        // Any exception the DateTime delegate throws for a value it cannot parse
                        // leaves read uncaught, so the whole Patient fails to parse.
                        dateOfBirth = this.dateOfBirthAdapter.read(jsonReader);
                        continue;
                    }
                    case "physicalIdentification": {
                        physicalIdentification = this.physicalIdentificationAdapter.read(jsonReader);
                        continue;
                    }
                    case "profile": {
                        profile = this.profileAdapter.read(jsonReader);
                        continue;
                    }
                    case "billing": {
                        billing = this.billingAdapter.read(jsonReader);
                        continue;
                    }
                    case "promoCodes": {
                        promoCodes = this.promoCodesAdapter.read(jsonReader);
                        continue;
                    }
                    case "tags": {
                        tags = this.tagsAdapter.read(jsonReader);
                        continue;
                    }
                    case "supportTag": {
                        supportTag = this.supportTagAdapter.read(jsonReader);
                        continue;
                    }
                    case "linkedPatients": {
                        // Each element goes through the Patient adapter obtained for the list, so
                        // deeply nested linked patients are read recursively.
                        linkedPatients = this.linkedPatientsAdapter.read(jsonReader);
                        continue;
                    }
                    case "isStronglyAuthenticated": {
                        isStronglyAuthenticated = this.isStronglyAuthenticatedAdapter.read(jsonReader);
                        continue;
                    }
                    // Skips the whole value of an unrecognised key, nested structures included;
                    // control then falls out of the switch and the loop reads the next name.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // Consumes the closing brace so the reader is positioned after this patient, which
            // matters when it is an element inside linkedPatients or another array.
            jsonReader.endObject();
            // The arguments follow the constructor's positional order exactly; any local left at
            // null, because its key was absent, is passed on as null.
            return new AutoValue_Patient(id, email, belvivioInfo, username, registrationCountry, lastName, firstName, address, language, mobile, timeZone, created, gender, dateOfBirth, physicalIdentification, profile, billing, promoCodes, tags, supportTag, linkedPatients, isStronglyAuthenticated);
        }
    }

}
