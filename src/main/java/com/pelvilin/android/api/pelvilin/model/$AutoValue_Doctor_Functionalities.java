/*
 * Value class backing Doctor.Functionalities. It wraps one Patient.BaseFunctionality, and
 * equality, hashing and toString all delegate to that component.
 */
package com.pelvilin.android.api.pelvilin.model;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_Doctor_Functionalities extends Doctor.Functionalities {

  /**
   * The type is declared in Patient, so the doctor and patient models share this component.
   */
  private final Patient.BaseFunctionality directContact;

  // The Gson adapter passes null for a missing key, so every value may be null.
  $AutoValue_Doctor_Functionalities(
      Patient.BaseFunctionality directContact) {
    this.directContact = directContact;
  }

  @Override
  public Patient.BaseFunctionality directContact() {
    return directContact;
  }

  @Override
  public String toString() {
    return "Functionalities{"
        + "directContact=" + directContact
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Doctor.Functionalities) {
      Doctor.Functionalities that = (Doctor.Functionalities) o;
      // Equality rests entirely on the wrapped object's equals; two instances holding null are
      // equal.
      return (this.directContact == null ? that.directContact() == null : this.directContact.equals(that.directContact()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With one field, h is 1000003 XOR the field's hash, or exactly 1000003 when the field is
    // null.
    int h = 1;
    h *= 1000003;
    h ^= (directContact == null) ? 0 : this.directContact.hashCode();
    return h;
  }

}
