/*
 * Declares the calls between the video call screen and its presenter: the presenter pushes the
 * doctor's name, video views and the end-call prompt to the view.
 */
package com.pelvilin.android.ui.chat.video.accepted;

import android.app.Activity;

import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

public interface VideoCallContract {
    interface View extends BaseFragInterface<VideoCallPresenter> {
        void populateFields(String doctorName);

        void setPublisherView(android.view.View view);

        void removePublisherView(android.view.View view);

        void setSubscriberView(android.view.View view);

        void removeSubscriberView(android.view.View view);

        void showAbortSessionPopup();

        /**
         * The presenter needs an Activity to build the local and remote video objects.
         */
        Activity getActivityContext();
    }

    interface Presenter extends BasePresenterInterface {
    }
}
