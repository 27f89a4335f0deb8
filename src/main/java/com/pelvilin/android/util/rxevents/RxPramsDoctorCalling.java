/*
 * Payload carrying a Doctor together with a ChatSignal invitation. Both are set only through the
 * constructor and there are no setters, so the pair stays as built.
 */
package com.pelvilin.android.util.rxevents;

import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.api.pelvilin.model.chat.ChatSignal;

public class RxPramsDoctorCalling extends RxPrams {
    private Doctor doctor;
    private ChatSignal invitation;

    public RxPramsDoctorCalling(Doctor doctor, ChatSignal invitation) {
        this.doctor = doctor;
        this.invitation = invitation;
    }

    public Doctor getDoctor() {
        return doctor;
    }


    public ChatSignal getInvitation() {
        return invitation;
    }
}
