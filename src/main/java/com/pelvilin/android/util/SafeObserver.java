package com.pelvilin.android.util;

import rx.Observer;
import timber.log.Timber;

/**
 * Observer whose callbacks never break the stream: whatever onSafeNext, onSafeError or
 * onSafeCompleted throw is caught and logged. Subclasses override only the callbacks they need.
 */
public class SafeObserver<T> implements Observer<T> {

    @Override
    public final void onNext(T value) {
        try {
            onSafeNext(value);
        } catch (Exception e) {
            Timber.e(e, "onSafeNext failed");
        }
    }

    @Override
    public final void onError(Throwable e) {
        try {
            onSafeError(e);
        } catch (Exception inner) {
            Timber.e(inner, "onSafeError failed");
        }
    }

    @Override
    public final void onCompleted() {
        try {
            onSafeCompleted();
        } catch (Exception e) {
            Timber.e(e, "onSafeCompleted failed");
        }
    }

    public void onSafeNext(T value) {
    }

    public void onSafeError(Throwable e) {
        Timber.e(e, "Observable error");
    }

    public void onSafeCompleted() {
    }
}
