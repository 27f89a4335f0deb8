/*
 * View-side contract that presenters call: busy state, messages, keyboard, navigation and
 * subscription tracking.
 */
package com.pelvilin.android.ui.common.fragment;

import com.pelvilin.android.ui.common.presenter.BasePresenter;

import rx.Subscription;

public interface BaseFragInterface<T extends BasePresenter> {

    void dismissSoftKeyboard();

    void addSubscription(Subscription subscription);

    void setPresenter(T presenter);

    /**
     * The boolean switches the screen between busy and idle.
     */
    void isOngoingAPICall(boolean input);

    void isOngoingAPICall(boolean input, String msgToShow);

    void isOngoingAPICall(boolean input, int resID);

    void showSnackbarError();

    void showSnackbarNoInternet();

    void goBack();

    void showToast(int resID);
}
