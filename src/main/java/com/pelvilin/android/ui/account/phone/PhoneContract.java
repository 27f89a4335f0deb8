/*
 * Declares what a phone-number screen's view must accept: code generation, field filling, country
 * preselection, state changes and a validated number.
 */
package com.pelvilin.android.ui.account.phone;

import com.annimon.stream.Optional;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;
import com.pelvilin.android.util.Country;

public interface PhoneContract {
    interface View extends BaseFragInterface<PhonePresenter> {

        void verificationCodeGenerated();

        void populateFields(Patient patient);

        void preselectCountry(Optional<Country> c);

        void setState(PhoneFrag.State state);

        void numberSuccessfullyValidated(String phoneNumber);

    }

    /**
     * Adds nothing beyond BasePresenterInterface.
     */
    interface Presenter extends BasePresenterInterface {

    }
}
