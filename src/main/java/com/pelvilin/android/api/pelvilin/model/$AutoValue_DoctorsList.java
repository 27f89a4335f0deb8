/*
 * Value class backing DoctorsList. It holds one list of Doctor models, and its equality, hash and
 * toString come from that list.
 */
package com.pelvilin.android.api.pelvilin.model;

import java.util.List;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_DoctorsList extends DoctorsList {

  /**
   * The list is stored and returned as the same reference, so editing the returned list changes
   * this object and its hash.
   */
  private final List<Doctor> doctors;

  // The Gson adapter passes null for a missing key, so every value may be null.
  $AutoValue_DoctorsList(
      List<Doctor> doctors) {
    this.doctors = doctors;
  }

  @Override
  public List<Doctor> doctors() {
    return doctors;
  }

  @Override
  public String toString() {
    return "DoctorsList{"
        + "doctors=" + doctors
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DoctorsList) {
      DoctorsList that = (DoctorsList) o;
      // List equality is element by element in order, using each Doctor's equals.
      return (this.doctors == null ? that.doctors() == null : this.doctors.equals(that.doctors()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (doctors == null) ? 0 : this.doctors.hashCode();
    return h;
  }

}
