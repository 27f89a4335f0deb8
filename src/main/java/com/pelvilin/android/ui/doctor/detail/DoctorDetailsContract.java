package com.pelvilin.android.ui.doctor.detail;

import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

public interface DoctorDetailsContract {

    /**
     * This is typed to the concrete DoctorDetailsPresenter instead of Presenter, so the view can
     * call getPrice, allowToChatDoctor and refreshDoctorData directly.
     */
    interface View extends BaseFragInterface<DoctorDetailsPresenter> {

        /**
         * Triggers the data update
         *
         * @param doctor - {@link Doctor}
         */
        void updateDoctor(Doctor doctor, Boolean isRefreshTriggered);

        /**
         * Updates the chat layout elements
         */
        void updateChatLayout();

        /**
         * Adjusts the views according to opened chats
         */
        void resolveOpenedChats(boolean hasOpenedChatsWithDoctor);
    }

    interface Presenter extends BasePresenterInterface {

    }
}
