/*
 * Payload pairing a Patient.Tag with a nested RxPramsChat, so the chat payload travels with the
 * tag. Both are fixed at construction and only readable afterwards.
 */
package com.pelvilin.android.util.rxevents;

import com.pelvilin.android.api.pelvilin.model.Patient;

public class RxPramsTreatmentList extends RxPrams {
    private Patient.Tag tag;
    private RxPramsChat eventPramsChat;

    public RxPramsTreatmentList(final Patient.Tag tag, final RxPramsChat eventPramsChat) {
        this.tag = tag;
        this.eventPramsChat = eventPramsChat;
    }

    public Patient.Tag getTag() {
        return tag;
    }

    public RxPramsChat getEventPramsChat() {
        return eventPramsChat;
    }
}
