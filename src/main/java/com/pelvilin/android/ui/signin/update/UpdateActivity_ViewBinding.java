/*
 * Connects the update screen's version update button to UpdateActivity.bnClicked after the base
 * bindings are made. unbind detaches that listener again, so the view no longer calls back into
 * the activity.
 */
package com.pelvilin.android.ui.signin.update;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.activity.BaseActivity_ViewBinding;

public class UpdateActivity_ViewBinding<T extends UpdateActivity> extends BaseActivity_ViewBinding<T> {

    private View versionUpdateButton;

    public UpdateActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // Throws if the layout lacks the button, with a description that names the target method.
        view = Utils.findRequiredView(source, R.id.version_update_button, "method 'bnClicked'");
        versionUpdateButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bnClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        super.unbind();


        versionUpdateButton.setOnClickListener(null);
        versionUpdateButton = null;
    }
}
