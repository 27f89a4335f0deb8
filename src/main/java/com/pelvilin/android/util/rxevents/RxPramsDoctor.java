/*
 * Payload carrying a Doctor; the no-argument constructor leaves the doctor null.
 */
package com.pelvilin.android.util.rxevents;

import com.pelvilin.android.api.pelvilin.model.Doctor;

public class RxPramsDoctor extends RxPrams {
    private Doctor doctor;

    public RxPramsDoctor() {

    }

    public RxPramsDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public Doctor getDoctor() {
        return doctor;
    }
}
