/*
 * Pairs the PIN fragment with its presenter: the view interface lists the calls the presenter
 * makes to set up the screen, show status or info text, reject a wrong code and drop focus.
 */
package com.pelvilin.android.ui.signin.pin;

import android.support.annotation.StringRes;

import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

public interface PinScreenContract {
    interface View extends BaseFragInterface<PinScreenPresenter> {

        void init(boolean pinVerify);

        void showStatus(@StringRes int statusText);

        void handleWrongCode();

        void removeFocusFromEditText();

        void setInfo(@StringRes int info);

    }

    interface Presenter extends BasePresenterInterface {
    }
}
