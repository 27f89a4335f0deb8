/*
 * Immutable value subclass of DoctorGridHeaderModel, returned by that class's create factory; it
 * holds one non-null specialization string and bases equality, hashing and text form on that
 * string alone.
 */
package com.pelvilin.android.ui.doctor.list.model;

final class AutoValue_DoctorGridHeaderModel extends DoctorGridHeaderModel {

  private final String specialization;

  AutoValue_DoctorGridHeaderModel(
      String specialization) {
    // Rejecting null here lets equals and hashCode dereference the field without checks.
    if (specialization == null) {
      throw new NullPointerException("Null specialization");
    }
    this.specialization = specialization;
  }

  @Override
  public String specialization() {
    return specialization;
  }

  @Override
  public String toString() {
    return "DoctorGridHeaderModel{"
        + "specialization=" + specialization
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any DoctorGridHeaderModel can match, and its side is read through the accessor rather than
    // the field.
    if (o instanceof DoctorGridHeaderModel) {
      DoctorGridHeaderModel that = (DoctorGridHeaderModel) o;
      return (this.specialization.equals(that.specialization()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The result is 1000003 XOR the string's hash.
    int h = 1;
    h *= 1000003;
    h ^= this.specialization.hashCode();
    return h;
  }

}
