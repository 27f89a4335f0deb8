/*
 * Declares the login screen's contract: the view lists the form-mode changes and input errors the
 * presenter can show, and the presenter adds nothing to its base interface.
 */
package com.pelvilin.android.ui.signin.login;

import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

public interface LoginContract {

    interface View extends BaseFragInterface<LoginPresenter> {

        //view show stuff
        void hideForgotPassword();

        void showForgotPassword();

        void showErrorEmptyEmail();

        void showErrorIncorrectEmail();

        void showErrorEmptyPassword();
    }

    interface Presenter extends BasePresenterInterface {
    }
}
