/*
 * Holds one immutable patient record of twenty-two properties, of which only id is required. The
 * constructor checks id and then assigns every field. Accessors return the stored values, and
 * toString, equals and hashCode each walk the properties in declaration order. In equals and
 * hashCode a null property matches only another null, so two records with the same id but
 * different emails are unequal. Nested values such as address, billing, profile and the lists are
 * compared, hashed and printed through their own methods.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_Patient extends Patient {

  /**
   * id is the only field guaranteed non-null, and equals and hashCode call methods on it with no
   * null check because the constructor enforces this.
   */
  private final String id;
  private final String email;
  private final BelvivioInfo belvivioInfo;
  private final String username;
  private final String registrationCountry;
  private final String lastName;
  private final String firstName;
  private final Address address;
  private final String language;
  private final String mobile;
  private final String timeZone;
  private final String created;
  private final String gender;
  private final DateTime dateOfBirth;
  private final Boolean physicalIdentification;
  private final Profile profile;
  private final Billing billing;
  /**
   * The lists are stored as the references passed in, and equality and hashing read their contents
   * at call time, so a list changed after construction changes this record's hash code.
   */
  private final List<Code> promoCodes;
  private final List<Tag> tags;
  private final Tag supportTag;
  /**
   * Linked patients are further Patient records, so equals, hashCode and toString recurse into
   * each linked record through that record's own methods.
   */
  private final List<Patient> linkedPatients;
  private final Boolean isStronglyAuthenticated;

  $AutoValue_Patient(
      String id,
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
    // Rejecting a null id here is what lets equals and hashCode dereference id directly; every
    // other argument may be null and is stored unchecked.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.email = email;
    this.belvivioInfo = belvivioInfo;
    this.username = username;
    this.registrationCountry = registrationCountry;
    this.lastName = lastName;
    this.firstName = firstName;
    this.address = address;
    this.language = language;
    this.mobile = mobile;
    this.timeZone = timeZone;
    this.created = created;
    this.gender = gender;
    this.dateOfBirth = dateOfBirth;
    this.physicalIdentification = physicalIdentification;
    this.profile = profile;
    this.billing = billing;
    this.promoCodes = promoCodes;
    this.tags = tags;
    this.supportTag = supportTag;
    this.linkedPatients = linkedPatients;
    this.isStronglyAuthenticated = isStronglyAuthenticated;
  }

  /**
   * Marks _id as the serialized name of this property, while the Java accessor stays id().
   */
  @SerializedName("_id")
  @Override
  public String id() {
    return id;
  }

  @Override
  public String email() {
    return email;
  }

  @Override
  public BelvivioInfo belvivioInfo() {
    return belvivioInfo;
  }

  @Override
  public String username() {
    return username;
  }

  @Override
  public String registrationCountry() {
    return registrationCountry;
  }

  @Override
  public String lastName() {
    return lastName;
  }

  @Override
  public String firstName() {
    return firstName;
  }

  @Override
  public Address address() {
    return address;
  }

  @Override
  public String language() {
    return language;
  }

  @Override
  public String mobile() {
    return mobile;
  }

  @Override
  public String timeZone() {
    return timeZone;
  }

  @Override
  public String created() {
    return created;
  }

  @Override
  public String gender() {
    return gender;
  }

  @Override
  public DateTime dateOfBirth() {
    return dateOfBirth;
  }

  @Override
  public Boolean physicalIdentification() {
    return physicalIdentification;
  }

  @Override
  public Profile profile() {
    return profile;
  }

  @Override
  public Billing billing() {
    return billing;
  }

  @Override
  public List<Code> promoCodes() {
    return promoCodes;
  }

  @Override
  public List<Tag> tags() {
    return tags;
  }

  @Override
  public Tag supportTag() {
    return supportTag;
  }

  @Override
  public List<Patient> linkedPatients() {
    return linkedPatients;
  }

  @Override
  public Boolean isStronglyAuthenticated() {
    return isStronglyAuthenticated;
  }

  @Override
  public String toString() {
    // String concatenation prints null properties as "null". Nested objects and lists add their
    // own toString text, so a record with linked patients prints each linked record in full.
    return "Patient{"
        + "id=" + id + ", "
        + "email=" + email + ", "
        + "belvivioInfo=" + belvivioInfo + ", "
        + "username=" + username + ", "
        + "registrationCountry=" + registrationCountry + ", "
        + "lastName=" + lastName + ", "
        + "firstName=" + firstName + ", "
        + "address=" + address + ", "
        + "language=" + language + ", "
        + "mobile=" + mobile + ", "
        + "timeZone=" + timeZone + ", "
        + "created=" + created + ", "
        + "gender=" + gender + ", "
        + "dateOfBirth=" + dateOfBirth + ", "
        + "physicalIdentification=" + physicalIdentification + ", "
        + "profile=" + profile + ", "
        + "billing=" + billing + ", "
        + "promoCodes=" + promoCodes + ", "
        + "tags=" + tags + ", "
        + "supportTag=" + supportTag + ", "
        + "linkedPatients=" + linkedPatients + ", "
        + "isStronglyAuthenticated=" + isStronglyAuthenticated
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // The identity check skips the field-by-field comparison when an object is compared with
    // itself.
    if (o == this) {
      return true;
    }
    // Accepts any Patient, not only this class, and reads the other side through its accessors, so
    // a Patient built another way with equal values compares equal. A null or non-Patient argument
    // falls through to false.
    if (o instanceof Patient) {
      Patient that = (Patient) o;
      // id is compared first with plain equals because the constructor guarantees it is non-null.
      // Each later field uses the null-aware form, where null equals only null, and evaluation
      // stops at the first mismatch.
      return (this.id.equals(that.id()))
           && (this.email == null ? that.email() == null : this.email.equals(that.email()))
           && (this.belvivioInfo == null ? that.belvivioInfo() == null : this.belvivioInfo.equals(that.belvivioInfo()))
           && (this.username == null ? that.username() == null : this.username.equals(that.username()))
           && (this.registrationCountry == null ? that.registrationCountry() == null : this.registrationCountry.equals(that.registrationCountry()))
           && (this.lastName == null ? that.lastName() == null : this.lastName.equals(that.lastName()))
           && (this.firstName == null ? that.firstName() == null : this.firstName.equals(that.firstName()))
           && (this.address == null ? that.address() == null : this.address.equals(that.address()))
           && (this.language == null ? that.language() == null : this.language.equals(that.language()))
           && (this.mobile == null ? that.mobile() == null : this.mobile.equals(that.mobile()))
           && (this.timeZone == null ? that.timeZone() == null : this.timeZone.equals(that.timeZone()))
           && (this.created == null ? that.created() == null : this.created.equals(that.created()))
           && (this.gender == null ? that.gender() == null : this.gender.equals(that.gender()))
           && (this.dateOfBirth == null ? that.dateOfBirth() == null : this.dateOfBirth.equals(that.dateOfBirth()))
           && (this.physicalIdentification == null ? that.physicalIdentification() == null : this.physicalIdentification.equals(that.physicalIdentification()))
           && (this.profile == null ? that.profile() == null : this.profile.equals(that.profile()))
           && (this.billing == null ? that.billing() == null : this.billing.equals(that.billing()))
           && (this.promoCodes == null ? that.promoCodes() == null : this.promoCodes.equals(that.promoCodes()))
           && (this.tags == null ? that.tags() == null : this.tags.equals(that.tags()))
           && (this.supportTag == null ? that.supportTag() == null : this.supportTag.equals(that.supportTag()))
           && (this.linkedPatients == null ? that.linkedPatients() == null : this.linkedPatients.equals(that.linkedPatients()))
           && (this.isStronglyAuthenticated == null ? that.isStronglyAuthenticated() == null : this.isStronglyAuthenticated.equals(that.isStronglyAuthenticated()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies the running value by 1000003 and XORs in one field's hash, with a null
    // field contributing 0, and int overflow wraps silently. For example, h starts at 1, becomes
    // 1000003, and then becomes 1000003 XOR id.hashCode().
    int h = 1;
    h *= 1000003;
    // Every field that equals compares is folded in, so equal records always give equal hashes. id
    // is dereferenced unchecked on the strength of the constructor's null guard.
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= (email == null) ? 0 : this.email.hashCode();
    h *= 1000003;
    h ^= (belvivioInfo == null) ? 0 : this.belvivioInfo.hashCode();
    h *= 1000003;
    h ^= (username == null) ? 0 : this.username.hashCode();
    h *= 1000003;
    h ^= (registrationCountry == null) ? 0 : this.registrationCountry.hashCode();
    h *= 1000003;
    h ^= (lastName == null) ? 0 : this.lastName.hashCode();
    h *= 1000003;
    h ^= (firstName == null) ? 0 : this.firstName.hashCode();
    h *= 1000003;
    h ^= (address == null) ? 0 : this.address.hashCode();
    h *= 1000003;
    h ^= (language == null) ? 0 : this.language.hashCode();
    h *= 1000003;
    h ^= (mobile == null) ? 0 : this.mobile.hashCode();
    h *= 1000003;
    h ^= (timeZone == null) ? 0 : this.timeZone.hashCode();
    h *= 1000003;
    h ^= (created == null) ? 0 : this.created.hashCode();
    h *= 1000003;
    h ^= (gender == null) ? 0 : this.gender.hashCode();
    h *= 1000003;
    h ^= (dateOfBirth == null) ? 0 : this.dateOfBirth.hashCode();
    h *= 1000003;
    h ^= (physicalIdentification == null) ? 0 : this.physicalIdentification.hashCode();
    h *= 1000003;
    h ^= (profile == null) ? 0 : this.profile.hashCode();
    h *= 1000003;
    h ^= (billing == null) ? 0 : this.billing.hashCode();
    h *= 1000003;
    h ^= (promoCodes == null) ? 0 : this.promoCodes.hashCode();
    h *= 1000003;
    h ^= (tags == null) ? 0 : this.tags.hashCode();
    h *= 1000003;
    h ^= (supportTag == null) ? 0 : this.supportTag.hashCode();
    h *= 1000003;
    h ^= (linkedPatients == null) ? 0 : this.linkedPatients.hashCode();
    h *= 1000003;
    // Boolean.hashCode gives 1231 for true and 1237 for false, so a null isStronglyAuthenticated,
    // which contributes 0, hashes differently from either value.
    h ^= (isStronglyAuthenticated == null) ? 0 : this.isStronglyAuthenticated.hashCode();
    return h;
  }

}
