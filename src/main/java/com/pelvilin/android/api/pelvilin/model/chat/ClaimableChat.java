/*
 * Represents a chat that is built locally from a patient tag. It records the creation time and a
 * single "Chat" pricing entry taken from the tag's on-call chat price, and it reports that it does
 * not exist.
 */
package com.pelvilin.android.api.pelvilin.model.chat;

import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.util.guava.Lists;

import org.joda.time.DateTime;

public class ClaimableChat extends Chat {
    public ClaimableChat(Patient.Tag tag) {
        this.created = new DateTime();
        this.pricing = Lists.newArrayList(new Pricing(tag.functionalities().onCallChat().price(), "Chat"));
        this.tag = tag;
    }

    public Patient.Tag tag;


    @Override
    public boolean exists() {
        return false;
    }

    public Patient.Tag getTag() {
        return this.tag;
    }
}
