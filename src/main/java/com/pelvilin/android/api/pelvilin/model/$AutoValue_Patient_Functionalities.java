/*
 * Pairs a treatment-list functionality with an on-call chat functionality, and both are required.
 * Because the constructor rejects null for either one, equals and hashCode call methods on both
 * fields without null checks.
 */
package com.pelvilin.android.api.pelvilin.model;

abstract class $AutoValue_Patient_Functionalities extends Patient.Functionalities {

  private final Patient.BaseFunctionality treatmentList;
  private final Patient.OnCallFunctionality onCallChat;

  $AutoValue_Patient_Functionalities(
      Patient.BaseFunctionality treatmentList,
      Patient.OnCallFunctionality onCallChat) {
    // A null argument throws NullPointerException naming the field before anything is stored, so
    // no instance is built with a missing part.
    if (treatmentList == null) {
      throw new NullPointerException("Null treatmentList");
    }
    this.treatmentList = treatmentList;
    if (onCallChat == null) {
      throw new NullPointerException("Null onCallChat");
    }
    this.onCallChat = onCallChat;
  }

  @Override
  public Patient.BaseFunctionality treatmentList() {
    return treatmentList;
  }

  @Override
  public Patient.OnCallFunctionality onCallChat() {
    return onCallChat;
  }

  @Override
  public String toString() {
    return "Functionalities{"
         + "treatmentList=" + treatmentList + ", "
         + "onCallChat=" + onCallChat
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Patient.Functionalities) {
      Patient.Functionalities that = (Patient.Functionalities) o;
      // Equality is passed to the two nested objects' own equals, so it is only as strict as those
      // types define it.
      return (this.treatmentList.equals(that.treatmentList()))
           && (this.onCallChat.equals(that.onCallChat()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h = (h ^ treatmentList.hashCode()) * 1000003;
    return h ^ onCallChat.hashCode();
  }

}
