/*
 * Payload that holds a whole RxEvent in a public field, so one event can carry another.
 */
package com.pelvilin.android.util.rxevents;

public class RxPramsOnAuthSuccess extends RxPrams {
    public RxEvent onSuccessEvent;

    public RxPramsOnAuthSuccess(RxEvent onSuccessEvent) {
        this.onSuccessEvent = onSuccessEvent;
    }
}
