/*
 * Pairs the personal details view and presenter: the view exposes hooks to fill fields from a
 * Patient, reload the avatar, clear the SSN field and wire SSN-dependent input, while the
 * presenter adds nothing to its base interface.
 */
package com.pelvilin.android.ui.account.details;

import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

public interface PersonalDetailsContract {

    interface View extends BaseFragInterface<PersonalDetailsPresenter> {

        void populateFields(Patient patient);

        void reloadImage(String url);

        void clearSSNField();

        void initUI();

        void subscribeUIChanges(boolean required, boolean exists);

        void handleSSN(Patient patient);

        void initLastNameNextAction(boolean ssnRequired);
    }

    interface Presenter extends BasePresenterInterface {

    }

}
