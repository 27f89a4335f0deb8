/*
 * Holds only a required patient id string. Equality, hashing and the printed form all depend on
 * that id alone, so two references with the same id are interchangeable.
 */
package com.pelvilin.android.api.pelvilin.model;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_PatientSessions_SessionPatient extends PatientSessions.SessionPatient {

  private final String id;

  $AutoValue_PatientSessions_SessionPatient(
      String id) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String toString() {
    return "SessionPatient{"
        + "id=" + id
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PatientSessions.SessionPatient) {
      PatientSessions.SessionPatient that = (PatientSessions.SessionPatient) o;
      return (this.id.equals(that.id()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // The result is 1000003 XOR the id's String hash code.
    h ^= this.id.hashCode();
    return h;
  }

}
