/*
 * Turns navigation requests into RxEvent objects and publishes them through the shared
 * UserSession. Each method sets a label or a fragment tag on a fresh event and pairs it with a
 * parameter object. Both go to broadcastEvent, which attaches the parameters and passes the event
 * to userSession.setEvents. FragmentHelper.getFragment chooses a fragment from an event's tag and
 * parameter type, so the tag strings and parameter classes used here must stay in step with its
 * checks.
 */
package com.pelvilin.android.util.fragment;

import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.api.pelvilin.model.PatientSessions;
import com.pelvilin.android.core.UserSession;
import com.pelvilin.android.util.rxevents.RxEvent;
import com.pelvilin.android.util.rxevents.RxPrams;
import com.pelvilin.android.util.rxevents.RxPramsChat;
import com.pelvilin.android.util.rxevents.RxPramsDoctor;
import com.pelvilin.android.util.rxevents.RxPramsDoctorCalling;
import com.pelvilin.android.util.rxevents.RxPramsDoctorsList;
import com.pelvilin.android.util.rxevents.RxPramsDoctorsNote;
import com.pelvilin.android.util.rxevents.RxPramsImageDetail;
import com.pelvilin.android.util.rxevents.RxPramsPin;
import com.pelvilin.android.util.rxevents.RxPramsTreatmentList;
import com.pelvilin.android.util.rxevents.RxPramsVideoScreen;

public class EventManager {

    private UserSession userSession;

    public EventManager(UserSession userSession) {
        this.userSession = userSession;
    }

    /**
     * Sets a label instead of a fragment tag, paired with a plain RxPrams.
     */
    public void broadcastSpecialEvent(String label) {
        RxEvent e = new RxEvent();
        e.setLabel(label);
        broadcastEvent(e, new RxPrams());
    }

    public void showFragment(String tag) {
        RxEvent e = new RxEvent();
        e.setFragTag(tag);
        broadcastEvent(e, new RxPrams());
    }

    /**
     * The flag travels inside RxPramsPin; "frag_pin" is the tag getFragment maps to the sign-in
     * PIN screen.
     */
    public void showPinScreenFragment(boolean isNeedToAuth) {
        RxEvent e = new RxEvent();
        e.setFragTag("frag_pin");
        broadcastEvent(e, new RxPramsPin(isNeedToAuth));
    }

    /**
     * getFragment picks the doctor details screen from the RxPramsDoctor type, not from this tag.
     * The tag still matters to getToolBarTitle and appears in THEMED_FRAGMENTS.
     */
    public void showDoctorDetailsFragment(Doctor doctor) {
        RxEvent e = new RxEvent();
        e.setFragTag("FRAG_DOCTOR_DETAILS");
        broadcastEvent(e, new RxPramsDoctor(doctor));
    }

    public void showDoctorsNoteFragment(PatientSessions.Session session) {
        RxEvent e = new RxEvent();
        e.setFragTag("FRAG_NOTES_DETAIL");
        broadcastEvent(e, new RxPramsDoctorsNote(session));
    }

    /**
     * The caller builds the RxPramsChat; its type alone makes getFragment return ChatFrag.
     */
    public void showChatFragment(RxPramsChat pramsChat) {
        RxEvent e = new RxEvent();
        e.setFragTag("FRAG_CHAT_DETAIL");
        broadcastEvent(e, pramsChat);
    }

    public void showVideoAcceptedFragment(RxPramsVideoScreen pramsVideoCall) {
        RxEvent e = new RxEvent();
        e.setFragTag("FRAG_VIDEO_SCREEN");
        broadcastEvent(e, pramsVideoCall);
    }

    /**
     * Routed by the RxPramsDoctorCalling type in getFragment. "FRAG_VIDEO_INCOMING" is only used
     * for the toolbar title.
     */
    public void showVideoIncomingFragment(RxPramsDoctorCalling pramsVideoCall) {
        RxEvent e = new RxEvent();
        e.setFragTag("FRAG_VIDEO_INCOMING");
        broadcastEvent(e, pramsVideoCall);
    }

    public void showFullScreenImageFragment(RxPramsImageDetail pramsImageDetail) {
        RxEvent e = new RxEvent();
        e.setFragTag("FRAG_IMAGE_DETAIL");
        broadcastEvent(e, pramsImageDetail);
    }

    public void showTreatmentListFragment(RxPramsTreatmentList pramsTreatmentList) {
        RxEvent e = new RxEvent();
        e.setFragTag("FRAG_TREATMENT_LIST");
        broadcastEvent(e, pramsTreatmentList);
    }

    /**
     * getFragment selects DoctorsListFrag by the RxPramsDoctorsList type, so the wrapped tag
     * argument reaches the fragment through the parameters, not through the event tag.
     */
    public void showDoctorsListFragment(Patient.Tag tag) {
        RxEvent e = new RxEvent();
        e.setFragTag("FRAG_DOCTORS_LIST");

        RxPramsDoctorsList pramsDoctorsList = new RxPramsDoctorsList(tag);
        broadcastEvent(e, pramsDoctorsList);
    }

    public void showActivateServices() {
        RxEvent e = new RxEvent();
        e.setFragTag("frag_services");
        broadcastEvent(e, new RxPrams());
    }

    /**
     * Neither a label nor a fragment tag is set, only a plain RxPrams.
     */
    public void broadcastEmptyEvent() {
        RxEvent e = new RxEvent();
        broadcastEvent(e, new RxPrams());
    }

    /**
     * Public so callers can send an event they built themselves. The parameters are set on the
     * given event object itself before the session receives it.
     */
    public void broadcastEvent(RxEvent e, RxPrams prams) {
        e.setPrams(prams);
        this.userSession.setEvents(e);
    }
}
