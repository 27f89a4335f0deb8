/*
 * Wraps a required list of sessions as an immutable value whose equality and hash code follow the
 * list's contents. The constructor rejects null, which lets equals and hashCode use the list
 * without null checks.
 */
package com.pelvilin.android.api.pelvilin.model;

import java.util.List;

// CHECKSTYLE:OFF Generated code
@SuppressWarnings("all")
abstract class $AutoValue_PatientSessions extends PatientSessions {

  private final List<Session> sessions;

  $AutoValue_PatientSessions(
      List<Session> sessions) {
    if (sessions == null) {
      throw new NullPointerException("Null sessions");
    }
    this.sessions = sessions;
  }

  @Override
  public List<Session> sessions() {
    return sessions;
  }

  @Override
  public String toString() {
    return "PatientSessions{"
        + "sessions=" + sessions
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PatientSessions) {
      PatientSessions that = (PatientSessions) o;
      return (this.sessions.equals(that.sessions()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // An empty list is accepted, and since the List contract gives an empty list hash code 1, h
    // ends as 1000003 XOR 1 = 1000002.
    h ^= this.sessions.hashCode();
    return h;
  }

}
