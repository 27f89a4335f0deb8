/*
 * Shows a video call screen. It inflates the layout, binds its views and places the local and
 * remote video views that the presenter hands it into two containers. The camera and mute buttons
 * forward to the presenter. The end-call button asks for confirmation before the presenter
 * disconnects.
 */
package com.pelvilin.android.ui.chat.video.accepted;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag;

public class VideoCallFrag extends BaseFrag<VideoCallPresenter> implements VideoCallContract.View {
    @BindView(R.id.rl_publisher) RelativeLayout publisherViewContainer;
    @BindView(R.id.rl_subscriber) RelativeLayout subscriberViewContainer;

    @BindView(R.id.tv_doctor_name) TextView doctorsName;
    @BindView(R.id.btn_mute) ImageView muteView;
    @BindView(R.id.btn_switch_camera) ImageView switchCameraView;

    public static VideoCallFrag newInstance() {
        return new VideoCallFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_video_call, container, false);
        // The base class later uses the unbinder stored here to release these bindings.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void populateFields(String docName) {
        // isAdded() guards this method and the view setters below, so presenter callbacks that
        // arrive after the fragment is detached are ignored instead of touching views.
        if (isAdded()) {
            doctorsName.setText(docName);
        }
    }

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    @Override
    public void showAbortSessionPopup() {
        // Choosing yes calls presenter.disconnect(); choosing no only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.end_call_popup_title))
                .setMessage(getString(R.string.end_call_popup_body))
                .setPositiveButton(getString(R.string.yes), (dialog, which) -> presenter.disconnect())
                .setNegativeButton(getString(R.string.no),(dialog, which) -> {})
                .create().show();
    }

    @Override
    public void setPublisherView(android.view.View publisherView) {
        if(isAdded()) {
            publisherViewContainer.addView(publisherView);
            // Raises the local preview container above the remote video so it stays visible.
            publisherViewContainer.bringToFront();
        }
    }

    @Override
    public void removePublisherView(android.view.View publisherView) {
        if(isAdded()) publisherViewContainer.removeView(publisherView);
    }

    @Override
    public void setSubscriberView(android.view.View subscriberView) {
        if(isAdded()) subscriberViewContainer.addView(subscriberView);
    }

    @Override
    public void removeSubscriberView(android.view.View subscriberView) {
        if(isAdded()) subscriberViewContainer.removeView(subscriberView);
    }

    @Override
    protected android.view.View getLayoutContainer() {
        return null;
    }

    @OnClick(R.id.btn_switch_camera)
    void onSwitchCameraClicked(android.view.View view) {
        presenter.switchCamera();
    }

    @OnClick(R.id.btn_mute)
    void onMuteClicked(android.view.View view) {
        // The presenter toggles audio publishing and returns whether the microphone is now on, and
        // that value picks the icon.
        boolean isMicOn = presenter.switchMicrophone();
        setMuteButtonIcon(isMicOn);
    }

    @OnClick(R.id.btn_abort)
    void onAbortClicked(android.view.View view) {
        showAbortSessionPopup();
    }

    public void setMuteButtonIcon(boolean isMicOn) {
        // A live microphone shows the mute icon, and a muted one shows the un-mute icon.
        int iconRes = isMicOn? R.drawable.ic_video_mute_24dp: R.drawable.ic_video_un_mute_24dp;
        muteView.setImageResource(iconRes);
    }
}
