/*
 * Wires VideoCallFrag's annotated fields and click handlers to the views of an inflated layout,
 * and undoes that on unbind. The constructor looks up each required view, casts it into the
 * fragment's field and attaches debouncing click listeners that call the fragment's handlers.
 * unbind clears those fields and listeners so the fragment keeps no views.
 */
package com.pelvilin.android.ui.chat.video.accepted;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

public class VideoCallFrag_ViewBinding<T extends VideoCallFrag> extends BaseFrag_ViewBinding<T> {
    /**
     * The button views are kept here so unbind can detach their listeners.
     */
    private View muteButton;
    private View switchCameraButton;
    private View abortButton;

    public VideoCallFrag_ViewBinding(final T target, View source) {
        super(target, source);

        // findRequiredView fails with the quoted description if the id is absent, so a layout
        // missing any of these ids cannot bind.
        target.publisherViewContainer = Utils.findRequiredViewAsType(source, R.id.rl_publisher, "field 'publisherViewContainer'", RelativeLayout.class);
        target.subscriberViewContainer = Utils.findRequiredViewAsType(source, R.id.rl_subscriber, "field 'subscriberViewContainer'", RelativeLayout.class);
        target.doctorsName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'doctorsName'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.btn_mute, "field 'muteView' and method 'onMuteClicked'");
        target.muteView = Utils.castView(view, R.id.btn_mute, "field 'muteView'", ImageView.class);
        muteButton = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not
        // run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onMuteClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_switch_camera, "field 'switchCameraView' and method 'onSwitchCameraClicked'");
        target.switchCameraView = Utils.castView(view, R.id.btn_switch_camera, "field 'switchCameraView'", ImageView.class);
        switchCameraButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onSwitchCameraClicked(p0);
            }
        });

        // The abort button has no field, only the click handler.
        view = Utils.findRequiredView(source, R.id.btn_abort, "method 'onAbortClicked'");
        abortButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onAbortClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target is read into a local before the base unbind runs, and the fields are cleared
        // through that local afterward.
        T target = this.target;

        super.unbind();

        target.publisherViewContainer = null;
        target.subscriberViewContainer = null;
        target.doctorsName = null;

        target.muteView = null;
        target.switchCameraView = null;

        muteButton.setOnClickListener(null);
        muteButton = null;
        switchCameraButton.setOnClickListener(null);
        switchCameraButton = null;
        abortButton.setOnClickListener(null);
        abortButton = null;
    }
}
