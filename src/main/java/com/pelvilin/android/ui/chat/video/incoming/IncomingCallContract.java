/*
 * Declares the two roles of the incoming video call screen: a view that shows the calling doctor,
 * and its presenter.
 */
package com.pelvilin.android.ui.chat.video.incoming;

import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

public interface IncomingCallContract {

    interface View extends BaseFragInterface<IncomingCallPresenter> {
        void populateFields(Doctor doctor);
    }

    interface Presenter extends BasePresenterInterface {
    }
}
