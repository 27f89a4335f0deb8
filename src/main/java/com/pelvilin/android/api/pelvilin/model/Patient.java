/*
 * Patient model, read from JSON through the Gson adapters that each nested type exposes or built
 * in code through create and the empty factories. Nested value types describe the address, profile
 * flags, billing with its card token, and tags whose Functionalities carry optional on-call chat
 * and treatment-list settings. Nullable members are reached through helpers that return Optional
 * or check for null first: getDateOfBirth, getSupportTag, Tag.getChatPrice and
 * Tag.hasTreatmentList. BaseFunctionality is also used by Doctor for its direct-contact flag.
 */
package com.pelvilin.android.api.pelvilin.model;

import android.support.annotation.Nullable;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.pelvilin.android.util.datetime.DateUtils;
import com.pelvilin.android.util.guava.MoreObjects;
import com.pelvilin.android.util.guava.Strings;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Patient record. Only belvivioInfo, dateOfBirth and supportTag may be null. create fills every
 * other field with an empty default.
 */
@AutoValue
public abstract class Patient {
    /**
     * The JSON key "_id" maps onto this accessor.
     */
    @SerializedName("_id")
    public abstract String id();

    public abstract String email();

    /**
     * BelvivioInfo is a plain mutable class without its own equals, so Patient equality compares
     * it by identity. Two patients built by create from identical null arguments each get a new
     * BelvivioInfo, so they are not equal.
     */
    @Nullable
    public abstract BelvivioInfo belvivioInfo();

    public abstract String username();

    public abstract String registrationCountry();

    public abstract String lastName();

    public abstract String firstName();

    public abstract Address address();

    public abstract String language();

    public abstract String mobile();

    public abstract String timeZone();

    /**
     * Kept as the raw string rather than parsed into a DateTime like dateOfBirth.
     */
    public abstract String created();

    public abstract String gender();

    @Nullable
    public abstract DateTime dateOfBirth();

    public abstract Boolean physicalIdentification();

    public abstract Profile profile();

    public abstract Billing billing();

    public abstract List<Code> promoCodes();

    public abstract List<Tag> tags();

    @Nullable
    public abstract Tag supportTag();

    /**
     * Nested records of the same Patient shape; create turns a missing list into an immutable
     * empty list.
     */
    public abstract List<Patient> linkedPatients();

    public abstract Boolean isStronglyAuthenticated();

    public static Patient create(String id,
                                 String email,
                                 BelvivioInfo belvivioInfo,
                                 String username,
                                 String registrationCountry,
                                 String lastName,
                                 String firstName,
                                 Address address,
                                 String language,
                                 String mobile,
                                 String timeZone,
                                 String created,
                                 String gender,
                                 DateTime dateOfBirth,
                                 Boolean physicalIdentification,
                                 Profile profile,
                                 Billing billing,
                                 List<Code> promoCodes,
                                 List<Tag> tags,
                                 Tag supportTag,
                                 List<Patient> linkedPatients,
                                 Boolean isStronglyAuthenticated) {
        // The order must match the accessor order of the positional generated constructor.
        // dateOfBirth and supportTag pass through unchanged and may stay null, while belvivioInfo
        // gets a fresh instance whose fields are null.
        return new AutoValue_Patient(
                MoreObjects.firstNonNull(id, ""),
                MoreObjects.firstNonNull(email, ""),
                MoreObjects.firstNonNull(belvivioInfo, new BelvivioInfo()),
                MoreObjects.firstNonNull(username, ""),
                MoreObjects.firstNonNull(registrationCountry, ""),
                MoreObjects.firstNonNull(lastName, ""),
                MoreObjects.firstNonNull(firstName, ""),
                MoreObjects.firstNonNull(address, Address.empty()),
                MoreObjects.firstNonNull(language, ""),
                MoreObjects.firstNonNull(mobile, ""),
                MoreObjects.firstNonNull(timeZone, ""),
                MoreObjects.firstNonNull(created, ""),
                MoreObjects.firstNonNull(gender, ""),
                dateOfBirth,
                MoreObjects.firstNonNull(physicalIdentification, false),
                MoreObjects.firstNonNull(profile, Profile.empty()),
                MoreObjects.firstNonNull(billing, Billing.empty()),
                MoreObjects.firstNonNull(promoCodes, Collections.emptyList()),
                MoreObjects.firstNonNull(tags, Collections.emptyList()),
                supportTag,
                MoreObjects.firstNonNull(linkedPatients, Collections.emptyList()),
                MoreObjects.firstNonNull(isStronglyAuthenticated, false));
    }

    /**
     * Unlike create with null arguments, this sets dateOfBirth to the current time, so
     * getDateOfBirth is present. supportTag stays null.
     */
    public static Patient empty() {
        return new AutoValue_Patient("", "", new BelvivioInfo(), "", "", "", "", Address.empty(), "", "", "", "",
                "", new DateTime(), false, Profile.empty(), Billing.empty(), Collections.emptyList(), Collections.emptyList(),
                null, Collections.emptyList(), false);
    }

    public static TypeAdapter<Patient> typeAdapter(Gson gson) {
        return new AutoValue_Patient.GsonTypeAdapter(gson);
    }

    /**
     * Both a null and an empty image URL count as no image.
     */
    public boolean hasProfileImage() {
        return !Strings.isNullOrEmpty(this.profile().imageUrl());
    }

    public Optional<DateTime> getDateOfBirth() {
        return Optional.ofNullable(dateOfBirth());
    }

    /**
     * Empty when the patient has no support tag.
     */
    public Optional<Tag> getSupportTag() { return Optional.ofNullable(supportTag()); }

    /**
     * Keeps the order of tags() and any duplicate identifiers.
     */
    public List<String> getTagIdentifiers() {
        return Stream.of(tags()).map(tag -> tag.identifier()).collect(Collectors.toList());
    }

    /**
     * The space is always inserted, so empty names give a single space, and a missing first name
     * with last name "Lee" gives " Lee".
     */
    public String getFullName() {
        return firstName() + " " + lastName();
    }

    @AutoValue
    public static abstract class Address {
        public abstract String country();

        public abstract String city();

        public abstract String street();

        public abstract String zip();

        public static TypeAdapter<Address> typeAdapter(Gson gson) {
            return new AutoValue_Patient_Address.GsonTypeAdapter(gson);
        }

        public static Address empty() {
            return new AutoValue_Patient_Address("", "", "", "");
        }
    }

    @AutoValue
    public static abstract class Profile {
        public abstract Boolean ssnOrDobValid();

        public abstract Boolean isAddressValid();

        public abstract Boolean isBillingValid();

        public abstract Boolean isValid();

        public abstract Boolean ssnExists();

        public abstract Boolean mobileVerified();

        public abstract Boolean chatEnabled();

        public abstract Boolean ssnRequired();

        public abstract String imageUrl();

        public abstract String profileColor();

        @Nullable
        public abstract String strongAuthMethod();

        public abstract Boolean sessionAuthenticationEnabled();

        public abstract Boolean strongAuthenticationPerformedOnce();

        /**
         * Reads each field from the patient's current profile, turning null flags into false and
         * null strings into "". strongAuthMethod is nullable on its accessor, but here it ends up
         * "" rather than null.
         */
        public static Profile createWithDefaults(Patient patient) {
            return new AutoValue_Patient_Profile(
                    MoreObjects.firstNonNull(patient.profile().ssnOrDobValid(), false),
                    MoreObjects.firstNonNull(patient.profile().isAddressValid(), false),
                    MoreObjects.firstNonNull(patient.profile().isBillingValid(), false),
                    MoreObjects.firstNonNull(patient.profile().isValid(), false),
                    MoreObjects.firstNonNull(patient.profile().ssnExists(), false),
                    MoreObjects.firstNonNull(patient.profile().mobileVerified(), false),
                    MoreObjects.firstNonNull(patient.profile().chatEnabled(), false),
                    MoreObjects.firstNonNull(patient.profile().ssnRequired(), false),
                    MoreObjects.firstNonNull(patient.profile().imageUrl(), ""),
                    MoreObjects.firstNonNull(patient.profile().profileColor(), ""),
                    MoreObjects.firstNonNull(patient.profile().strongAuthMethod(), ""),
                    MoreObjects.firstNonNull(patient.profile().sessionAuthenticationEnabled(), false),
                    MoreObjects.firstNonNull(patient.profile().strongAuthenticationPerformedOnce(), false));
        }

        public static Profile empty() {
            // All flags are false and all strings empty, including strongAuthMethod, matching what
            // createWithDefaults produces for an all-null profile.
            return new AutoValue_Patient_Profile(false, false, false, false, false, false, false, false, "", "", "", false, false);
        }

        public static TypeAdapter<Profile> typeAdapter(Gson gson) {
            return new AutoValue_Patient_Profile.GsonTypeAdapter(gson);
        }

        /**
         * Requires both the overall validity flag and a verified mobile; the address, billing and
         * SSN flags are not checked here directly. A null in either flag would throw when unboxed.
         */
        public boolean isCompleteProfile() {
            return isValid() && mobileVerified();
        }
    }

    @AutoValue
    public static abstract class Billing {
        public abstract Boolean isValid();

        public abstract String group();

        /**
         * Billing.empty supplies BillingToken.empty() here, so an empty billing still has a token
         * to query.
         */
        public abstract BillingToken token();

        public static Billing empty() {
            return new AutoValue_Patient_Billing(false,"", BillingToken.empty());
        }

        public static TypeAdapter<Billing> typeAdapter(Gson gson) {
            return new AutoValue_Patient_Billing.GsonTypeAdapter(gson);
        }

        /**
         * True only for a non-null, non-empty group string.
         */
        public boolean isOhc() {
            return !Strings.isNullOrEmpty(this.group());
        }
    }

    @AutoValue
    public static abstract class BillingToken {
        public abstract boolean exists();

        public abstract boolean isValid();

        public abstract String last4Digits();

        public abstract String cardType();
        public abstract String expireTime();
        public abstract String group();

        public static BillingToken empty() {
            return new AutoValue_Patient_BillingToken(false,false,"", "", "", "");
        }

        public static TypeAdapter<BillingToken> typeAdapter(Gson gson) {
            return new AutoValue_Patient_BillingToken.GsonTypeAdapter(gson);
        }

        /**
         * Returns an empty string when no expiry is stored. Otherwise the stored text is parsed by
         * DateUtils.parseFullDate and printed again in the caller's format, so each caller chooses
         * its own display pattern.
         */
        public String getExpireTime(String format){
            String expire="";
            if(expireTime() != null) {
                DateTime dateTime = DateUtils.parseFullDate(expireTime());
                expire = DateUtils.print(dateTime,format);
            }
            return expire;
        }
    }

    @AutoValue
    public static abstract class Tag {
        public abstract String identifier();

        public abstract String description();

        public abstract String logo();

        public abstract String initialMessage();

        public abstract String chatActionTitle();

        public abstract String replyTime();

        public abstract String openingHours();

        public abstract String comment();

        public abstract Functionalities functionalities();

        public abstract boolean support();

        /**
         * Empty when either onCallChat or its price is missing. The enabled flag of onCallChat is
         * not consulted, so a disabled on-call chat that has a price still yields that price.
         */
        public Optional<Price> getChatPrice() {
            return functionalities().onCallChat() == null ? Optional.empty() :
                    Optional.ofNullable(functionalities().onCallChat().price());
        }

        /**
         * The null check comes first because treatmentList is nullable; a missing list and a
         * disabled list both give false.
         */
        public boolean hasTreatmentList() {
            return functionalities().treatmentList() != null
                    && functionalities().treatmentList().enabled();
        }

        public static TypeAdapter<Tag> typeAdapter(Gson gson) {
            return new AutoValue_Patient_Tag.GsonTypeAdapter(gson);
        }
    }

    /**
     * Both members are nullable, so callers go through the Tag helpers or check for null
     * themselves.
     */
    @AutoValue
    public static abstract class Functionalities {
        @Nullable
        public abstract OnCallFunctionality onCallChat();

        @Nullable
        public abstract BaseFunctionality treatmentList();

        public static TypeAdapter<Functionalities> typeAdapter(Gson gson) {
            return new AutoValue_Patient_Functionalities.GsonTypeAdapter(gson);
        }
    }

    /**
     * Shared by Patient tags and Doctor.Functionalities, where it holds the direct-contact flag.
     */
    @AutoValue
    public static abstract class BaseFunctionality {
        public abstract boolean enabled();

        public static BaseFunctionality create(boolean enabled) {
            return new AutoValue_Patient_BaseFunctionality(enabled);
        }

        public static TypeAdapter<BaseFunctionality> typeAdapter(Gson gson) {
            return new AutoValue_Patient_BaseFunctionality.GsonTypeAdapter(gson);
        }
    }

    @AutoValue
    public static abstract class OnCallFunctionality {
        public abstract boolean enabled();

        public abstract Price price();

        public static TypeAdapter<OnCallFunctionality> typeAdapter(Gson gson) {
            return new AutoValue_Patient_OnCallFunctionality.GsonTypeAdapter(gson);
        }
    }

    /**
     * Plain mutable holder rather than an AutoValue type. Both fields stay null in the fresh
     * instance that create and empty insert.
     */
    public static class BelvivioInfo {
        public String publicKey;
        public Boolean isTestMode;
    }
}
