/*
 * Declares the registration screen's presenter and view types; the view adds only a way to open a
 * URL in a web screen.
 */
package com.pelvilin.android.ui.signin.register;

import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

public interface RegisterContract {

    interface Presenter extends BasePresenterInterface {
    }

    interface View extends BaseFragInterface<RegisterPresenter> {
        void startWebActivity(String url);
    }
}
