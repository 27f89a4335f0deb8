/*
 * BehaviorSubject replays its latest value, so a subscriber arriving after setDestroyed still
 * receives true.
 */
package com.pelvilin.android.util.video;

import rx.subjects.BehaviorSubject;

public class ConnectionListener {

    private BehaviorSubject<Boolean> connectionDestroyed = BehaviorSubject.create();

    public BehaviorSubject<Boolean> getConnectionDestroyed() {
        return connectionDestroyed;
    }

    public void setDestroyed() {
        this.connectionDestroyed.onNext(true);
    }
}
