/*
 * Maps a Doctor to and from a flat JSON object of sixteen keys, among them name, price, pricing,
 * profile, tags and categories. The nested adapter gets a delegate from Gson for each property
 * when it is built. Nested values such as pricing, profile and the category list are therefore
 * read and written by whatever adapters that Gson instance supplies. write emits all sixteen keys
 * in one fixed order. read accepts them in any order, leaves absent ones null and skips unknown
 * ones, then passes the sixteen values positionally to the AutoValue_Doctor constructor.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class AutoValue_Doctor extends $AutoValue_Doctor {

    /**
     * Arguments must stay in the same order as the superclass constructor's parameters. Many
     * neighbouring parameters share the String type, so a swapped pair such as lastName and
     * firstName would still compile.
     */
    AutoValue_Doctor(
            final String name,
            final Float price,
            final Doctor.Pricing pricing,
            final String thumbnailUrl,
            final String image,
            final String imageUrl,
            final String bio,
            final String lastName,
            final String firstName,
            final String specialization,
            final String uid,
            final String onlineStatus,
            final Doctor.Profile profile,
            final ArrayList<String> tags,
            final List<Doctor.Category> categories,
            final String availabilityMessage) {
        super(name, price, pricing, thumbnailUrl, image, imageUrl, bio, lastName, firstName, specialization, uid, onlineStatus, profile, tags, categories, availabilityMessage);
    }

    /**
     * Delegates are held in final fields and fetched once, so each Doctor converted reuses them
     * instead of looking adapters up on every call.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<Doctor> {
        private final TypeAdapter<String> nameAdapter;
        /**
         * A boxed Float lets a missing or JSON-null price stay null instead of becoming 0.
         */
        private final TypeAdapter<Float> priceAdapter;
        private final TypeAdapter<Doctor.Pricing> pricingAdapter;
        private final TypeAdapter<String> thumbnailUrlAdapter;
        private final TypeAdapter<String> imageAdapter;
        private final TypeAdapter<String> imageUrlAdapter;
        private final TypeAdapter<String> bioAdapter;
        private final TypeAdapter<String> lastNameAdapter;
        private final TypeAdapter<String> firstNameAdapter;
        private final TypeAdapter<String> specializationAdapter;
        private final TypeAdapter<String> uidAdapter;
        private final TypeAdapter<String> onlineStatusAdapter;
        private final TypeAdapter<Doctor.Profile> profileAdapter;
        private final TypeAdapter<ArrayList<String>> tagsAdapter;
        private final TypeAdapter<List<Doctor.Category>> categoriesAdapter;
        private final TypeAdapter<String> availabilityMessageAdapter;

        public GsonTypeAdapter(final Gson gson) {
            this.nameAdapter = gson.getAdapter(String.class);
            this.priceAdapter = gson.getAdapter(Float.class);
            this.pricingAdapter = gson.getAdapter(Doctor.Pricing.class);
            this.thumbnailUrlAdapter = gson.getAdapter(String.class);
            this.imageAdapter = gson.getAdapter(String.class);
            this.imageUrlAdapter = gson.getAdapter(String.class);
            this.bioAdapter = gson.getAdapter(String.class);
            this.lastNameAdapter = gson.getAdapter(String.class);
            this.firstNameAdapter = gson.getAdapter(String.class);
            this.specializationAdapter = gson.getAdapter(String.class);
            this.uidAdapter = gson.getAdapter(String.class);
            this.onlineStatusAdapter = gson.getAdapter(String.class);
            this.profileAdapter = gson.getAdapter(Doctor.Profile.class);
            // The anonymous TypeToken subclass keeps the generic element type, which a plain class
            // literal would lose to erasure, so the list adapter knows its elements are strings.
            // The categories token below works the same way for Doctor.Category.
            this.tagsAdapter = gson.getAdapter(new TypeToken<ArrayList<String>>() {
            });
            this.categoriesAdapter = gson.getAdapter(new TypeToken<List<Doctor.Category>>() {
            });
            this.availabilityMessageAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(final JsonWriter jsonWriter, final Doctor object) throws IOException {
            // A null Doctor is written as a JSON null value rather than as an object.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Every property is named and handed to its delegate even when its value is null. How
            // a null field then appears is left to the delegate and the writer's settings.
            jsonWriter.beginObject();
            jsonWriter.name("name");
            this.nameAdapter.write(jsonWriter, object.name());
            jsonWriter.name("price");
            this.priceAdapter.write(jsonWriter, object.price());
            jsonWriter.name("pricing");
            this.pricingAdapter.write(jsonWriter, object.pricing());
            jsonWriter.name("thumbnailUrl");
            this.thumbnailUrlAdapter.write(jsonWriter, object.thumbnailUrl());
            jsonWriter.name("image");
            this.imageAdapter.write(jsonWriter, object.image());
            jsonWriter.name("imageUrl");
            this.imageUrlAdapter.write(jsonWriter, object.imageUrl());
            jsonWriter.name("bio");
            this.bioAdapter.write(jsonWriter, object.bio());
            jsonWriter.name("lastName");
            this.lastNameAdapter.write(jsonWriter, object.lastName());
            jsonWriter.name("firstName");
            this.firstNameAdapter.write(jsonWriter, object.firstName());
            jsonWriter.name("specialization");
            this.specializationAdapter.write(jsonWriter, object.specialization());
            jsonWriter.name("uid");
            this.uidAdapter.write(jsonWriter, object.uid());
            jsonWriter.name("onlineStatus");
            this.onlineStatusAdapter.write(jsonWriter, object.onlineStatus());
            jsonWriter.name("profile");
            this.profileAdapter.write(jsonWriter, object.profile());
            jsonWriter.name("tags");
            this.tagsAdapter.write(jsonWriter, object.tags());
            jsonWriter.name("categories");
            this.categoriesAdapter.write(jsonWriter, object.categories());
            jsonWriter.name("availabilityMessage");
            this.availabilityMessageAdapter.write(jsonWriter, object.availabilityMessage());
            jsonWriter.endObject();
        }

        @Override
        public Doctor read(final JsonReader jsonReader) throws IOException {
            // A JSON null in place of the object is consumed and returns null.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Each property starts as null, so any key absent from the JSON reaches the
            // constructor as null. For example, {"uid":"7"} yields a Doctor whose only non-null
            // value is uid.
            String name = null;
            Float price = null;
            Doctor.Pricing pricing = null;
            String thumbnailUrl = null;
            String image = null;
            String imageUrl = null;
            String bio = null;
            String lastName = null;
            String firstName = null;
            String specialization = null;
            String uid = null;
            String onlineStatus = null;
            Doctor.Profile profile = null;
            ArrayList<String> tags = null;
            List<Doctor.Category> categories = null;
            String availabilityMessage = null;
            // The loop runs until the object's closing brace. A key that appears twice is read
            // twice, and the later value wins.
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                switch (_name) {
                    case "name": {
                        name = this.nameAdapter.read(jsonReader);
                        continue;
                    }
                    // The Float delegate reads a JSON number such as 12.5 into 12.5f, and a JSON
                    // null leaves price null.
                    case "price": {
                        price = this.priceAdapter.read(jsonReader);
                        continue;
                    }
                    case "pricing": {
                        pricing = this.pricingAdapter.read(jsonReader);
                        continue;
                    }
                    case "thumbnailUrl": {
                        thumbnailUrl = this.thumbnailUrlAdapter.read(jsonReader);
                        continue;
                    }
                    case "image": {
                        image = this.imageAdapter.read(jsonReader);
                        continue;
                    }
                    case "imageUrl": {
                        imageUrl = this.imageUrlAdapter.read(jsonReader);
                        continue;
                    }
                    case "bio": {
                        bio = this.bioAdapter.read(jsonReader);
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
                    case "specialization": {
                        specialization = this.specializationAdapter.read(jsonReader);
                        continue;
                    }
                    case "uid": {
                        uid = this.uidAdapter.read(jsonReader);
                        continue;
                    }
                    case "onlineStatus": {
                        onlineStatus = this.onlineStatusAdapter.read(jsonReader);
                        continue;
                    }
                    case "profile": {
                        profile = this.profileAdapter.read(jsonReader);
                        continue;
                    }
                    // tags is read as an ArrayList to match the constructor's parameter type,
                    // while categories below is read as a plain List.
                    case "tags": {
                        tags = this.tagsAdapter.read(jsonReader);
                        continue;
                    }
                    case "categories": {
                        categories = this.categoriesAdapter.read(jsonReader);
                        continue;
                    }
                    case "availabilityMessage": {
                        availabilityMessage = this.availabilityMessageAdapter.read(jsonReader);
                        continue;
                    }
                    // Unrecognised keys are skipped together with their whole value, so the next
                    // nextName call lands on a key.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // The closing brace must be consumed before returning; otherwise an enclosing array or
            // object reader would resume mid-object.
            jsonReader.endObject();
            // Values are passed positionally, so this call must match the constructor's parameter
            // order exactly.
            return new AutoValue_Doctor(name, price, pricing, thumbnailUrl, image, imageUrl, bio, lastName, firstName, specialization, uid, onlineStatus, profile, tags, categories, availabilityMessage);
        }
    }
}
