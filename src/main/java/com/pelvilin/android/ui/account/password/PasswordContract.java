/*
 * Pairs the password screen's view and presenter: the presenter drives the view through goBack,
 * clearFields and subscribeToUIChanges after a successful change.
 */
package com.pelvilin.android.ui.account.password;

import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

public interface PasswordContract {

  interface View extends BaseFragInterface<PasswordPresenter> {
    @Override
    void goBack();

    void clearFields();

    void subscribeToUIChanges();
  }

  interface Presenter extends BasePresenterInterface {

  }

}
