/*
 * Payload carrying one PatientSessions.Session. The no-argument constructor leaves it null, so
 * getPatientSession can return null.
 */
package com.pelvilin.android.util.rxevents;

import com.pelvilin.android.api.pelvilin.model.PatientSessions;

public class RxPramsDoctorsNote extends RxPrams {
    private PatientSessions.Session patientSession;

    public RxPramsDoctorsNote() {
    }

    public RxPramsDoctorsNote(PatientSessions.Session patientSession) {
        this.patientSession = patientSession;
    }

    public PatientSessions.Session getPatientSession() {
        return patientSession;
    }
}
