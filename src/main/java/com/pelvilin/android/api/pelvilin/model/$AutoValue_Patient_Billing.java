/*
 * Groups a required validity flag, a required group string and a required billing token. The
 * constructor rejects null for any of them, after which equals and hashCode use all three without
 * null checks.
 */
package com.pelvilin.android.api.pelvilin.model;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_Patient_Billing extends Patient.Billing {

  /**
   * isValid is a boxed Boolean but can never be null on an instance of this class, so unboxing the
   * accessor's result cannot throw.
   */
  private final Boolean isValid;
  private final String group;
  private final Patient.BillingToken token;

  $AutoValue_Patient_Billing(
      Boolean isValid,
      String group,
      Patient.BillingToken token) {
    if (isValid == null) {
      throw new NullPointerException("Null isValid");
    }
    this.isValid = isValid;
    if (group == null) {
      throw new NullPointerException("Null group");
    }
    this.group = group;
    if (token == null) {
      throw new NullPointerException("Null token");
    }
    this.token = token;
  }

  @Override
  public Boolean isValid() {
    return isValid;
  }

  @Override
  public String group() {
    return group;
  }

  @Override
  public Patient.BillingToken token() {
    return token;
  }

  @Override
  public String toString() {
    return "Billing{"
        + "isValid=" + isValid + ", "
        + "group=" + group + ", "
        + "token=" + token
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Patient.Billing) {
      Patient.Billing that = (Patient.Billing) o;
      // isValid is compared with Boolean.equals, so two TRUE values match even if they are
      // different boxed instances. The token comparison depends on Patient.BillingToken's own
      // equals.
      return (this.isValid.equals(that.isValid()))
           && (this.group.equals(that.group()))
           && (this.token.equals(that.token()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.isValid.hashCode();
    h *= 1000003;
    h ^= this.group.hashCode();
    h *= 1000003;
    h ^= this.token.hashCode();
    return h;
  }

}
