/*
 * Records one session from seven required parts: sick-leave entries, ICD codes, treatment text,
 * doctor, date, connection id and the patient reference. The constructor null-checks each argument
 * in parameter order before storing it, so a partly filled session cannot be built. equals,
 * hashCode and toString then use every field without null checks. The date is kept as a raw
 * string, so two sessions are equal only when their date strings match character for character.
 */
package com.pelvilin.android.api.pelvilin.model;

import java.util.List;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_PatientSessions_Session extends PatientSessions.Session {

  /**
   * An empty list passes the null check, so a session without sick leave carries an empty list
   * rather than null.
   */
  private final List<PatientSessions.SickLeave> sickLeave;
  private final List<PatientSessions.IcdCode> icdCodes;
  private final String treatment;
  private final Doctor doctor;
  private final String date;
  private final String connectionId;
  private final PatientSessions.SessionPatient patient;

  $AutoValue_PatientSessions_Session(
      List<PatientSessions.SickLeave> sickLeave,
      List<PatientSessions.IcdCode> icdCodes,
      String treatment,
      Doctor doctor,
      String date,
      String connectionId,
      PatientSessions.SessionPatient patient) {
    // The checks are interleaved with the assignments, so the first null argument in parameter
    // order picks the message; a null doctor and a null date together give "Null doctor".
    if (sickLeave == null) {
      throw new NullPointerException("Null sickLeave");
    }
    this.sickLeave = sickLeave;
    if (icdCodes == null) {
      throw new NullPointerException("Null icdCodes");
    }
    this.icdCodes = icdCodes;
    if (treatment == null) {
      throw new NullPointerException("Null treatment");
    }
    this.treatment = treatment;
    if (doctor == null) {
      throw new NullPointerException("Null doctor");
    }
    this.doctor = doctor;
    if (date == null) {
      throw new NullPointerException("Null date");
    }
    this.date = date;
    if (connectionId == null) {
      throw new NullPointerException("Null connectionId");
    }
    this.connectionId = connectionId;
    if (patient == null) {
      throw new NullPointerException("Null patient");
    }
    this.patient = patient;
  }

  @Override
  public List<PatientSessions.SickLeave> sickLeave() {
    return sickLeave;
  }

  @Override
  public List<PatientSessions.IcdCode> icdCodes() {
    return icdCodes;
  }

  @Override
  public String treatment() {
    return treatment;
  }

  @Override
  public Doctor doctor() {
    return doctor;
  }

  @Override
  public String date() {
    return date;
  }

  @Override
  public String connectionId() {
    return connectionId;
  }

  @Override
  public PatientSessions.SessionPatient patient() {
    return patient;
  }

  @Override
  public String toString() {
    return "Session{"
        + "sickLeave=" + sickLeave + ", "
        + "icdCodes=" + icdCodes + ", "
        + "treatment=" + treatment + ", "
        + "doctor=" + doctor + ", "
        + "date=" + date + ", "
        + "connectionId=" + connectionId + ", "
        + "patient=" + patient
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any PatientSessions.Session implementation and compares through its accessors. Lists
    // compare element by element in order, so the same ICD codes in a different order make two
    // sessions unequal.
    if (o instanceof PatientSessions.Session) {
      PatientSessions.Session that = (PatientSessions.Session) o;
      return (this.sickLeave.equals(that.sickLeave()))
           && (this.icdCodes.equals(that.icdCodes()))
           && (this.treatment.equals(that.treatment()))
           && (this.doctor.equals(that.doctor()))
           && (this.date.equals(that.date()))
           && (this.connectionId.equals(that.connectionId()))
           && (this.patient.equals(that.patient()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR scheme over all seven fields that equals
    // compares, so equal sessions hash equally.
    int h = 1;
    h *= 1000003;
    h ^= this.sickLeave.hashCode();
    h *= 1000003;
    h ^= this.icdCodes.hashCode();
    h *= 1000003;
    h ^= this.treatment.hashCode();
    h *= 1000003;
    h ^= this.doctor.hashCode();
    h *= 1000003;
    h ^= this.date.hashCode();
    h *= 1000003;
    h ^= this.connectionId.hashCode();
    h *= 1000003;
    h ^= this.patient.hashCode();
    return h;
  }

}
