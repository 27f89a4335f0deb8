/*
 * Value class backing LoginData. It has six components, among them a Joda DateTime expiry and a
 * boxed Boolean flag. Equality, hashing and toString cover all six in declaration order.
 */
package com.pelvilin.android.api.pelvilin.model;

import org.joda.time.DateTime;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_LoginData extends LoginData {

  /**
   * Joda DateTime equality compares the instant and the chronology, including the time zone, so
   * the same moment held in two zones is unequal.
   */
  private final DateTime expires;
  private final String token;
  private final String uid;
  private final String lang;
  private final String registrationCountry;
  /**
   * This boxed Boolean has three states: null, true and false. Unboxing null throws
   * NullPointerException.
   */
  private final Boolean isStronglyAuthenticated;

  /**
   * The Gson adapter passes null for a missing key, so every value may be null. Note the order:
   * token comes before uid here.
   */
  $AutoValue_LoginData(
      DateTime expires,
      String token,
      String uid,
      String lang,
      String registrationCountry,
      Boolean isStronglyAuthenticated) {
    // Fields follow declaration order, which also fixes the order used by equals, hashCode and
    // toString.
    this.expires = expires;
    this.token = token;
    this.uid = uid;
    this.lang = lang;
    this.registrationCountry = registrationCountry;
    this.isStronglyAuthenticated = isStronglyAuthenticated;
  }

  @Override
  public DateTime expires() {
    return expires;
  }

  @Override
  public String token() {
    return token;
  }

  @Override
  public String uid() {
    return uid;
  }

  @Override
  public String lang() {
    return lang;
  }

  @Override
  public String registrationCountry() {
    return registrationCountry;
  }

  @Override
  public Boolean isStronglyAuthenticated() {
    // Returns the Boolean as stored, so callers testing it in a condition must check for null
    // first.
    return isStronglyAuthenticated;
  }

  @Override
  public String toString() {
    return "LoginData{"
        + "expires=" + expires + ", "
        + "token=" + token + ", "
        + "uid=" + uid + ", "
        + "lang=" + lang + ", "
        + "registrationCountry=" + registrationCountry + ", "
        + "isStronglyAuthenticated=" + isStronglyAuthenticated
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LoginData) {
      LoginData that = (LoginData) o;
      // expires uses DateTime.equals, and the string fields compare exactly and case-sensitively.
      // A null field matches only null.
      return (this.expires == null ? that.expires() == null : this.expires.equals(that.expires()))
           && (this.token == null ? that.token() == null : this.token.equals(that.token()))
           && (this.uid == null ? that.uid() == null : this.uid.equals(that.uid()))
           && (this.lang == null ? that.lang() == null : this.lang.equals(that.lang()))
           && (this.registrationCountry == null ? that.registrationCountry() == null : this.registrationCountry.equals(that.registrationCountry()))
           && (this.isStronglyAuthenticated == null ? that.isStronglyAuthenticated() == null : this.isStronglyAuthenticated.equals(that.isStronglyAuthenticated()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With every field null, h is 1 multiplied by 1000003 six times and wrapped to an int. Each
    // non-null field XORs its hash in at its own position, so moving a field changes the result.
    int h = 1;
    h *= 1000003;
    h ^= (expires == null) ? 0 : this.expires.hashCode();
    h *= 1000003;
    h ^= (token == null) ? 0 : this.token.hashCode();
    h *= 1000003;
    h ^= (uid == null) ? 0 : this.uid.hashCode();
    h *= 1000003;
    h ^= (lang == null) ? 0 : this.lang.hashCode();
    h *= 1000003;
    h ^= (registrationCountry == null) ? 0 : this.registrationCountry.hashCode();
    h *= 1000003;
    h ^= (isStronglyAuthenticated == null) ? 0 : this.isStronglyAuthenticated.hashCode();
    return h;
  }

}
