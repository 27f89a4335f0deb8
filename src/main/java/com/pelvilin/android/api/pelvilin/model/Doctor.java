/*
 * Immutable doctor model, built either by Gson through the adapter factory each class exposes or
 * by create, which replaces every null argument with an empty default. Nested Category, Pricing,
 * Profile and Functionalities types hold catalogue labels, the chat price and chat permissions.
 * Profile.isChatEnabled combines the profile flag with the direct-contact flag of a
 * Patient.BaseFunctionality. Doctors order by last name and categories by description, and
 * DoctorsList relies on that ordering when it groups doctors.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.annimon.stream.Stream;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.pelvilin.android.util.TextUtils;
import com.pelvilin.android.util.guava.MoreObjects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.money.CurrencyUnit;
import org.joda.money.Money;

@AutoValue
public abstract class Doctor implements Comparable<Doctor> {
    public abstract String name();

    public abstract Float price();

    public abstract Pricing pricing();

    public abstract String thumbnailUrl();

    public abstract String image();

    public abstract String imageUrl();

    public abstract String bio();

    public abstract String lastName();

    public abstract String firstName();

    public abstract String specialization();

    public abstract String uid();

    public abstract String onlineStatus();

    public abstract Profile profile();

    public abstract ArrayList<String> tags();

    public abstract List<Category> categories();

    public abstract String availabilityMessage();

    /**
     * Bio and availability message are HTML-decoded before the null check, so a null result
     * becomes an empty string either way. A missing pricing becomes a chat price of zero euros,
     * and a missing profile becomes one with chat switched off. Tags default to a new mutable
     * ArrayList, while categories default to the immutable empty list, so adding to categories()
     * of a defaulted doctor throws UnsupportedOperationException.
     */
    public static Doctor create(String name,
                                Float price,
                                Pricing pricing,
                                String thumbnailUrl,
                                String image,
                                String imageUrl,
                                String bio,
                                String lastName,
                                String firstName,
                                String specialization,
                                String uid,
                                String onlineStatus,
                                Profile profile,
                                ArrayList<String> tags,
                                List<Category> categories,
                                String availabilityMessage) {
        // Arguments are positional and must follow the order in which the abstract accessors are
        // declared; swapping two String arguments still compiles but stores values in the wrong
        // fields.
        return new AutoValue_Doctor(
                MoreObjects.firstNonNull(name, ""),
                MoreObjects.firstNonNull(price, 0f),
                MoreObjects.firstNonNull(pricing, Pricing.create(Price.create(Money.zero(CurrencyUnit.EUR)))),
                MoreObjects.firstNonNull(thumbnailUrl, ""),
                MoreObjects.firstNonNull(image, ""),
                MoreObjects.firstNonNull(imageUrl, ""),
                MoreObjects.firstNonNull(TextUtils.getHtmlDecodedValue(bio), ""),
                MoreObjects.firstNonNull(lastName, ""),
                MoreObjects.firstNonNull(firstName, ""),
                MoreObjects.firstNonNull(specialization, ""),
                MoreObjects.firstNonNull(uid, ""),
                MoreObjects.firstNonNull(onlineStatus, ""),
                MoreObjects.firstNonNull(profile, Profile.createEmpty()),
                MoreObjects.firstNonNull(tags, new ArrayList<>()),
                MoreObjects.firstNonNull(categories, Collections.emptyList()),
                MoreObjects.firstNonNull(TextUtils.getHtmlDecodedValue(availabilityMessage), ""));
    }

    public static TypeAdapter<Doctor> typeAdapter(Gson gson) {
        return new AutoValue_Doctor.GsonTypeAdapter(gson);
    }

    /**
     * Plain String.compareTo, so ordering is case-sensitive by character code: a last name
     * starting with "B" sorts before one starting with "a". Two different doctors with the same
     * last name compare as 0 even though equals tells them apart.
     */
    @Override
    public int compareTo(Doctor another) {
        return this.lastName().compareTo(another.lastName());
    }

    @AutoValue
    public static abstract class Category implements Comparable<Category> {
        public abstract String value();
        public abstract String description();

        public static TypeAdapter<Category> typeAdapter(Gson gson) {
            return new AutoValue_Doctor_Category.GsonTypeAdapter(gson);
        }

        /**
         * The TreeMap in DoctorsList.getDoctorsGrouped orders its keys with this method, so two
         * categories that share a description but differ in value count as one key there.
         */
        @Override
        public int compareTo(Category another) {
            return this.description().compareTo(another.description());
        }
    }

    @AutoValue
    public static abstract class Pricing {
        public abstract Price chatPrice();

        public static Pricing create(Price chatPrice) {
            return new AutoValue_Doctor_Pricing(chatPrice);
        }

        public static TypeAdapter<Pricing> typeAdapter(Gson gson) {
            return new AutoValue_Doctor_Pricing.GsonTypeAdapter(gson);
        }

    }

    @AutoValue
    public static abstract class Profile {
        public abstract Boolean chatEnabled();

        public abstract Functionalities functionalities();

        public static Profile createEmpty() {
            return new AutoValue_Doctor_Profile(false, Functionalities.create(null));
        }

        public static TypeAdapter<Profile> typeAdapter(Gson gson) {
            return new AutoValue_Doctor_Profile.GsonTypeAdapter(gson);
        }

        /**
         * Both flags must hold: a profile with chatEnabled true but a disabled direct contact
         * gives false. A null chatEnabled would throw when unboxed.
         */
        public Boolean isChatEnabled() { return chatEnabled() && functionalities().directContact().enabled(); }
    }

    @AutoValue
    public static abstract class Functionalities {
        public abstract Patient.BaseFunctionality directContact();

        /**
         * A null direct contact is replaced by a disabled one, so isChatEnabled can call enabled()
         * without a null check.
         */
        public static Functionalities create(Patient.BaseFunctionality directContact) {
            return new AutoValue_Doctor_Functionalities(MoreObjects.firstNonNull(directContact, Patient.BaseFunctionality.create(false)));
        }

        public static TypeAdapter<Functionalities> typeAdapter(Gson gson) {
            return new AutoValue_Doctor_Functionalities.GsonTypeAdapter(gson);
        }
    }

    /**
     * Exact, case-sensitive match against each tag, stopping at the first hit; a null identifier
     * never matches because String.equals(null) is false.
     */
    public boolean hasTag(String identifier) {
        return Stream.of(tags()).filter(tag -> tag.equals(identifier)).findFirst().isPresent();
    }
}
