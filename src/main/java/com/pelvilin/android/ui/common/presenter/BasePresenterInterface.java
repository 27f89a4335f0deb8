/*
 * Lifecycle contract a fragment drives: start on each resume, stop on view destruction.
 */
package com.pelvilin.android.ui.common.presenter;

public interface BasePresenterInterface {

    void start();

    void stop();
}
