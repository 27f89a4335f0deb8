/*
 * Sets the contract between the card payment screen and its presenter: the view shows field errors
 * and a saved card's masked details, switches between entry form and saved-card panel, and clears
 * inputs.
 */
package com.pelvilin.android.ui.account.payment;

import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

public interface CardContract {
    interface View extends BaseFragInterface<CardPresenter> {

        void setErrorEtHolderName(int resID);

        void setErrorEtNumber(int resID);

        void setErrorEtExpiration(int resID);

        void setErrorEtCVV(int resID);

        void setCreditCardInfo(Patient.BillingToken token);

        void manageViewsVisibility(boolean isAdded);

        void clearFields();
    }

    interface Presenter extends BasePresenterInterface {
    }
}
