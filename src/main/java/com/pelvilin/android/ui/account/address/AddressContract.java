package com.pelvilin.android.ui.account.address;

import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface AddressContract {

    interface View extends BaseFragInterface<AddressPresenter> {
        /**
         * Fills the form from the patient; the presenter calls it from start, which runs on every
         * resume.
         */
        void populateFields(Patient patient);
    }

    interface Presenter extends BasePresenterInterface {

    }
}
