/*
 * Immutable AutoValue models for a patient's list of sessions. Each session carries sick-leave
 * periods, ICD codes, treatment text, a doctor, a date string, a connection id and a patient
 * reference. Every type exposes a static typeAdapter(Gson) that returns its generated Gson
 * adapter, so a Gson instance registered with these adapters reads and writes the whole nested
 * tree. Callers read the list through getSessions, which substitutes an empty list for a missing
 * one.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.pelvilin.android.util.guava.MoreObjects;

import java.util.Collections;
import java.util.List;

@AutoValue
public abstract class PatientSessions {
	public abstract List<Session> sessions();

	public List<Session> getSessions() {
		// Falling back to an immutable empty list means loops over the result need no null check.
		return MoreObjects.firstNonNull(sessions(), Collections.<Session>emptyList());
	}

	public static PatientSessions create(List<Session> sessions) {
		return new AutoValue_PatientSessions(sessions);
	}

	/**
	 * The empty list is immutable, so adding to this instance's sessions throws; build a new list
	 * and call create instead.
	 */
	public static PatientSessions empty() {
		return new AutoValue_PatientSessions(Collections.<Session>emptyList());
	}

	public static TypeAdapter<PatientSessions> typeAdapter(Gson gson) {
		return new AutoValue_PatientSessions.GsonTypeAdapter(gson);
	}

	@AutoValue
	public abstract static class Session {
		/**
		 * Argument order must match the property order below, because the generated constructor
		 * takes the values by position.
		 */
		public static Session create(List<SickLeave> sickLeave, List<IcdCode> icdCodes, String treatment, Doctor doctor, String date, String connectionId, SessionPatient patient) {
			return new AutoValue_PatientSessions_Session(sickLeave, icdCodes, treatment, doctor, date, connectionId, patient);
		}

		public abstract List<SickLeave> sickLeave();
		public abstract List<IcdCode> icdCodes();
		public abstract String treatment();
		public abstract Doctor doctor();
		public abstract String date();
		public abstract String connectionId();
		public abstract SessionPatient patient();

		public static TypeAdapter<Session> typeAdapter(Gson gson) {
			return new AutoValue_PatientSessions_Session.GsonTypeAdapter(gson);
		}
	}

	/**
	 * There is no create method here; instances are built by the Gson adapter when parsing.
	 */
	@AutoValue
	public abstract static class IcdCode {
		public abstract String code();
		public abstract String description();

		public static TypeAdapter<IcdCode> typeAdapter(Gson gson) {
			return new AutoValue_PatientSessions_IcdCode.GsonTypeAdapter(gson);
		}
	}

	@AutoValue
	public abstract static class SickLeave {
		public abstract String fromDate();
		public abstract String toDate();
		public abstract int index();

		public static TypeAdapter<SickLeave> typeAdapter(Gson gson) {
			return new AutoValue_PatientSessions_SickLeave.GsonTypeAdapter(gson);
		}
	}

	@AutoValue
	public abstract static class SessionPatient {
		public abstract String id();

		public static TypeAdapter<SessionPatient> typeAdapter(Gson gson) {
			return new AutoValue_PatientSessions_SessionPatient.GsonTypeAdapter(gson);
		}
	}
}
