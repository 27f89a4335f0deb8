/*
 * Pairs the email screen view, which can fill its fields from a Patient and react to an email
 * change, with a presenter that adds nothing to its base interface.
 */
package com.pelvilin.android.ui.account.email;

import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

public interface EmailContract {

    interface View extends BaseFragInterface<EmailPresenter> {

        void populateFields(Patient patient);

        void emailChanged();
    }

    interface Presenter extends BasePresenterInterface {

    }
}
