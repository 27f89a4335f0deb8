/*
 * Shows an incoming video call from a doctor and turns the user's choice into presenter calls.
 * Accepting puts the screen into a connecting state and asks the presenter to accept. Cancelling
 * just leaves the screen. Leaving the screen always asks the presenter to tear down, and that
 * declines only a call that was never accepted.
 */
package com.pelvilin.android.ui.chat.video.incoming;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.util.image.ImageUtils;

public class IncomingCallFrag extends BaseFrag<IncomingCallPresenter> implements IncomingCallContract.View {

    @BindView(R.id.iv_calling_image)
    ImageView ivCallingImage;

    @BindView(R.id.tv_calling_name)
    TextView tvCallingName;

    @BindView(R.id.tv_calling_info)
    TextView tvCallingInfo;

    @BindView(R.id.rv_button_container)
    LinearLayout rlButtonContainer;

    public static IncomingCallFrag newInstance() {
        return new IncomingCallFrag();
    }

    @Override
    protected View getLayoutContainer() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_doctor_calling, container, false);
        // The returned unbinder is stored so the bound views can be released later; the bound
        // fields stay null until this call.
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onDestroyView() {
        // Runs before super, so the presenter still sees its session state when it decides whether
        // to send a decline.
        presenter.destroySession();
        super.onDestroyView();
    }

    @Override
    public void populateFields(Doctor doctor) {
        // The presenter calls this from start, so the call is skipped when the fragment is not
        // attached and its views cannot be used.
        if (isAdded()) {
            tvCallingInfo.setText(R.string.incoming_video_call_from);
            tvCallingName.setText(doctor.name());
            picasso.load(doctor.imageUrl())
                    .fit()
                    .placeholder(ImageUtils.tintIcon(getContext(), R.drawable.ic_doctor_profile_50dp, R.color.greys_med_grey))
                    .into(ivCallingImage);
        }
    }

    /**
     * Leaving the screen declines the call (onDestroyView), so the decline is sent once.
     */
    @OnClick(R.id.ll_cancel_call)
    void onCancel() {
        goBack();
    }

    @OnClick(R.id.ll_accept_call)
    void onAccept() {
        tvCallingInfo.setText(R.string.video_call_connecting);
        // INVISIBLE hides both buttons but keeps their space, so accept cannot be pressed twice
        // and cancel is gone while connecting.
        rlButtonContainer.setVisibility(View.INVISIBLE);
        presenter.accept(getActivity());
    }
}
