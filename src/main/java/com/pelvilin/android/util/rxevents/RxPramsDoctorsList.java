/*
 * Payload carrying a Patient.Tag in a public field; the no-argument constructor leaves it null.
 */
package com.pelvilin.android.util.rxevents;

import com.pelvilin.android.api.pelvilin.model.Patient;

public class RxPramsDoctorsList extends RxPrams {
    public Patient.Tag tag;

    public RxPramsDoctorsList(Patient.Tag tag) {
        this.tag = tag;
    }

    public RxPramsDoctorsList() {
    }
}
