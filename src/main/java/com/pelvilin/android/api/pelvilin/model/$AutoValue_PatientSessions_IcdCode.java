/*
 * Pairs a required code string with a required description as an immutable value. Equality needs
 * both strings to match exactly, case included, and the hash code mixes both in that order.
 */
package com.pelvilin.android.api.pelvilin.model;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_PatientSessions_IcdCode extends PatientSessions.IcdCode {

  private final String code;
  private final String description;

  $AutoValue_PatientSessions_IcdCode(
      String code,
      String description) {
    // The checks run in parameter order, so a call with both arguments null reports "Null code"
    // rather than "Null description".
    if (code == null) {
      throw new NullPointerException("Null code");
    }
    this.code = code;
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
  }

  @Override
  public String code() {
    return code;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String toString() {
    return "IcdCode{"
        + "code=" + code + ", "
        + "description=" + description
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PatientSessions.IcdCode) {
      PatientSessions.IcdCode that = (PatientSessions.IcdCode) o;
      return (this.code.equals(that.code()))
           && (this.description.equals(that.description()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash starts at 1, is multiplied by 1000003 and XORed with the code's hash, then
    // multiplied and XORed again with the description's hash, with int overflow wrapping.
    int h = 1;
    h *= 1000003;
    h ^= this.code.hashCode();
    h *= 1000003;
    h ^= this.description.hashCode();
    return h;
  }

}
