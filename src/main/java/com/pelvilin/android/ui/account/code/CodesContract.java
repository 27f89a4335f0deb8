/*
 * Declares the view and presenter roles for the promo-code screen: the view can drop focus from
 * its code input and list a patient's codes.
 */
package com.pelvilin.android.ui.account.code;

import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface CodesContract {

    interface View extends BaseFragInterface<CodesPresenter> {

        void clearFocus();

        void populateFields(Patient patient);

    }

    interface Presenter extends BasePresenterInterface {

    }
}
