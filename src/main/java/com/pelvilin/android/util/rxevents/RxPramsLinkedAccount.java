/*
 * Payload carrying a linked account ID. It has only the default constructor, so the ID is null
 * until setLinkedAccountID is called.
 */
package com.pelvilin.android.util.rxevents;

public class RxPramsLinkedAccount extends RxPrams {
    private String linkedAccountID;

    public String getLinkedAccountID() {
        return linkedAccountID;
    }

    public void setLinkedAccountID(String linkedAccountID) {
        this.linkedAccountID = linkedAccountID;
    }
}
