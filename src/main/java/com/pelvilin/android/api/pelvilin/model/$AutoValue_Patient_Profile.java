/*
 * Holds a patient profile as thirteen final values: ten Boolean flags, all required, and three
 * strings (imageUrl, profileColor and strongAuthMethod) that may be null. The constructor checks
 * the required values in parameter order and throws NullPointerException naming the first missing
 * one. Because of that check, equals and hashCode call methods on every Boolean without a guard,
 * and a caller that unboxes a flag never meets null. equals and hashCode cover the same thirteen
 * fields, so equal profiles hash alike.
 */
package com.pelvilin.android.api.pelvilin.model;

abstract class $AutoValue_Patient_Profile extends Patient.Profile {

  /**
   * The eight Boolean fields here and the two after the strings are non-null once construction
   * ends; only the three String fields may hold null.
   */
  private final Boolean ssnOrDobValid;
  private final Boolean isAddressValid;
  private final Boolean isBillingValid;
  private final Boolean isValid;
  private final Boolean ssnExists;
  private final Boolean mobileVerified;
  private final Boolean chatEnabled;
  private final Boolean ssnRequired;
  private final String imageUrl;
  private final String profileColor;
  private final String strongAuthMethod;
  private final Boolean sessionAuthenticationEnabled;
  private final Boolean strongAuthenticationPerformedOnce;

  /**
   * The parameters follow the field order. Swapping two Boolean arguments still compiles, because
   * all ten share one type, and each value silently lands in the other field.
   */
  $AutoValue_Patient_Profile(
      Boolean ssnOrDobValid,
      Boolean isAddressValid,
      Boolean isBillingValid,
      Boolean isValid,
      Boolean ssnExists,
      Boolean mobileVerified,
      Boolean chatEnabled,
      Boolean ssnRequired,
      String imageUrl,
      String profileColor,
      String strongAuthMethod,
      Boolean sessionAuthenticationEnabled,
      Boolean strongAuthenticationPerformedOnce) {
    // The check runs before each assignment, so construction stops at the first null and the
    // exception names only that field, even when several are missing.
    if (ssnOrDobValid == null) {
      throw new NullPointerException("Null ssnOrDobValid");
    }
    this.ssnOrDobValid = ssnOrDobValid;
    if (isAddressValid == null) {
      throw new NullPointerException("Null isAddressValid");
    }
    this.isAddressValid = isAddressValid;
    if (isBillingValid == null) {
      throw new NullPointerException("Null isBillingValid");
    }
    this.isBillingValid = isBillingValid;
    if (isValid == null) {
      throw new NullPointerException("Null isValid");
    }
    this.isValid = isValid;
    if (ssnExists == null) {
      throw new NullPointerException("Null ssnExists");
    }
    this.ssnExists = ssnExists;
    if (mobileVerified == null) {
      throw new NullPointerException("Null mobileVerified");
    }
    this.mobileVerified = mobileVerified;
    if (chatEnabled == null) {
      throw new NullPointerException("Null chatEnabled");
    }
    this.chatEnabled = chatEnabled;
    if (ssnRequired == null) {
      throw new NullPointerException("Null ssnRequired");
    }
    this.ssnRequired = ssnRequired;
    // These three strings skip the null check and are stored as given. equals keeps an empty
    // string distinct from null.
    this.imageUrl = imageUrl;
    this.profileColor = profileColor;
    this.strongAuthMethod = strongAuthMethod;
    if (sessionAuthenticationEnabled == null) {
      throw new NullPointerException("Null sessionAuthenticationEnabled");
    }
    this.sessionAuthenticationEnabled = sessionAuthenticationEnabled;
    if (strongAuthenticationPerformedOnce == null) {
      throw new NullPointerException("Null strongAuthenticationPerformedOnce");
    }
    this.strongAuthenticationPerformedOnce = strongAuthenticationPerformedOnce;
  }

  @Override
  public Boolean ssnOrDobValid() {
    return ssnOrDobValid;
  }

  @Override
  public Boolean isAddressValid() {
    return isAddressValid;
  }

  @Override
  public Boolean isBillingValid() {
    return isBillingValid;
  }

  @Override
  public Boolean isValid() {
    return isValid;
  }

  @Override
  public Boolean ssnExists() {
    return ssnExists;
  }

  @Override
  public Boolean mobileVerified() {
    return mobileVerified;
  }

  @Override
  public Boolean chatEnabled() {
    return chatEnabled;
  }

  @Override
  public Boolean ssnRequired() {
    return ssnRequired;
  }

  @Override
  public String imageUrl() {
    return imageUrl;
  }

  @Override
  public String profileColor() {
    return profileColor;
  }

  @Override
  public String strongAuthMethod() {
    return strongAuthMethod;
  }

  @Override
  public Boolean sessionAuthenticationEnabled() {
    return sessionAuthenticationEnabled;
  }

  @Override
  public Boolean strongAuthenticationPerformedOnce() {
    return strongAuthenticationPerformedOnce;
  }

  @Override
  public String toString() {
    // Lists every field in declaration order; a null string prints as the word null.
    return "Profile{"
         + "ssnOrDobValid=" + ssnOrDobValid + ", "
         + "isAddressValid=" + isAddressValid + ", "
         + "isBillingValid=" + isBillingValid + ", "
         + "isValid=" + isValid + ", "
         + "ssnExists=" + ssnExists + ", "
         + "mobileVerified=" + mobileVerified + ", "
         + "chatEnabled=" + chatEnabled + ", "
         + "ssnRequired=" + ssnRequired + ", "
         + "imageUrl=" + imageUrl + ", "
         + "profileColor=" + profileColor + ", "
         + "strongAuthMethod=" + strongAuthMethod + ", "
         + "sessionAuthenticationEnabled=" + sessionAuthenticationEnabled + ", "
         + "strongAuthenticationPerformedOnce=" + strongAuthenticationPerformedOnce
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Patient.Profile) {
      Patient.Profile that = (Patient.Profile) o;
      // The Boolean fields compare by value, so two distinct Boolean objects that both hold true
      // match. The three nullable strings use the null-aware form.
      return (this.ssnOrDobValid.equals(that.ssnOrDobValid()))
           && (this.isAddressValid.equals(that.isAddressValid()))
           && (this.isBillingValid.equals(that.isBillingValid()))
           && (this.isValid.equals(that.isValid()))
           && (this.ssnExists.equals(that.ssnExists()))
           && (this.mobileVerified.equals(that.mobileVerified()))
           && (this.chatEnabled.equals(that.chatEnabled()))
           && (this.ssnRequired.equals(that.ssnRequired()))
           && ((this.imageUrl == null) ? (that.imageUrl() == null) : this.imageUrl.equals(that.imageUrl()))
           && ((this.profileColor == null) ? (that.profileColor() == null) : this.profileColor.equals(that.profileColor()))
           && ((this.strongAuthMethod == null) ? (that.strongAuthMethod() == null) : this.strongAuthMethod.equals(that.strongAuthMethod()))
           && (this.sessionAuthenticationEnabled.equals(that.sessionAuthenticationEnabled()))
           && (this.strongAuthenticationPerformedOnce.equals(that.strongAuthenticationPerformedOnce()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Boolean.hashCode gives 1231 for true and 1237 for false. Each step XORs a field's hash into
    // h and multiplies by 1000003, so each field's position shapes the result.
    h = (h ^ ssnOrDobValid.hashCode()) * 1000003;
    h = (h ^ isAddressValid.hashCode()) * 1000003;
    h = (h ^ isBillingValid.hashCode()) * 1000003;
    h = (h ^ isValid.hashCode()) * 1000003;
    h = (h ^ ssnExists.hashCode()) * 1000003;
    h = (h ^ mobileVerified.hashCode()) * 1000003;
    h = (h ^ chatEnabled.hashCode()) * 1000003;
    h = (h ^ ssnRequired.hashCode()) * 1000003;
    // A null string adds 0, which matches equals, where two nulls count as the same value.
    h = (h ^ (imageUrl == null ? 0 : imageUrl.hashCode())) * 1000003;
    h = (h ^ (profileColor == null ? 0 : profileColor.hashCode())) * 1000003;
    h = (h ^ (strongAuthMethod == null ? 0 : strongAuthMethod.hashCode())) * 1000003;
    h = (h ^ sessionAuthenticationEnabled.hashCode()) * 1000003;
    return h ^ strongAuthenticationPerformedOnce.hashCode();
  }

}
