/*
 * Holds a billing token's six values in final fields that the constructor sets once, and returns
 * them through the accessors of Patient.BillingToken. No argument is null-checked, so any of the
 * four strings may be null. toString, equals and hashCode each treat a null string as a value of
 * its own. equals and hashCode read the same six fields, so two tokens that compare equal also
 * hash alike, as hash-based collections require.
 */
package com.pelvilin.android.api.pelvilin.model;

abstract class $AutoValue_Patient_BillingToken extends Patient.BillingToken {

  private final boolean exists;
  private final boolean isValid;
  private final String last4Digits;
  private final String expireTime;
  private final String group;
  private final String cardType;

  $AutoValue_Patient_BillingToken(
      boolean exists,
      boolean isValid,
      String last4Digits,
      String expireTime,
      String group,
      String cardType) {
    this.exists = exists;
    this.isValid = isValid;
    this.last4Digits = last4Digits;
    this.expireTime = expireTime;
    this.group = group;
    this.cardType = cardType;
  }

  @Override
  public boolean exists() {
    return exists;
  }

  @Override
  public boolean isValid() {
    return isValid;
  }

  @Override
  public String last4Digits() {
    return last4Digits;
  }

  @Override
  public String expireTime() {
    return expireTime;
  }

  @Override
  public String group() {
    return group;
  }

  @Override
  public String cardType() {
    return cardType;
  }

  @Override
  public String toString() {
    return "BillingToken{"
         + "exists=" + exists + ", "
         + "isValid=" + isValid + ", "
         + "last4Digits=" + last4Digits + ", "
         + "expireTime=" + expireTime + ", "
         + "group=" + group + ", "
         + "cardType=" + cardType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Patient.BillingToken) {
      Patient.BillingToken that = (Patient.BillingToken) o;
      // Compares through the other object's accessors, so any Patient.BillingToken subclass with
      // the same values counts as equal. A null string here matches only a null string there.
      return (this.exists == that.exists())
           && (this.isValid == that.isValid())
           && ((this.last4Digits == null) ? (that.last4Digits() == null) : this.last4Digits.equals(that.last4Digits()))
           && ((this.expireTime == null) ? (that.expireTime() == null) : this.expireTime.equals(that.expireTime()))
           && ((this.group == null) ? (that.group() == null) : this.group.equals(that.group()))
           && ((this.cardType == null) ? (that.cardType() == null) : this.cardType.equals(that.cardType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // A boolean adds 1231 when true and 1237 when false, the same values Boolean.hashCode gives.
    // Each step multiplies by 1000003, so the position of each field affects the result.
    h = (h ^ (exists ? 1231 : 1237)) * 1000003;
    h = (h ^ (isValid ? 1231 : 1237)) * 1000003;
    h = (h ^ (last4Digits == null ? 0 : last4Digits.hashCode())) * 1000003;
    h = (h ^ (expireTime == null ? 0 : expireTime.hashCode())) * 1000003;
    h = (h ^ (group == null ? 0 : group.hashCode())) * 1000003;
    return h ^ (cardType == null ? 0 : cardType.hashCode());
  }

}
