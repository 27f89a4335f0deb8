/*
 * Binds WalktroughFrag's root layout, pager and page indicator fields, and routes clicks on the
 * login and register buttons to its handlers, on top of the base fragment bindings. The button
 * views are kept so that unbind can remove their listeners, and unbind also clears the three view
 * fields.
 */
package com.pelvilin.android.ui.signin.walkthrough;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;
import com.merhold.extensiblepageindicator.ExtensiblePageIndicator;

public class WalktroughFrag_ViewBinding<T extends WalktroughFrag> extends BaseFrag_ViewBinding<T> {

    private View btnLogin;
    private View btnRegister;

    public WalktroughFrag_ViewBinding(final T target, View source) {
        super(target, source);

        // Each lookup throws if the view is missing or is not of the given class, so a layout
        // change fails at bind time.
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'",
                RelativeLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'viewPager'",
                ViewPager.class);
        target.extensiblePageIndicator = Utils.findRequiredViewAsType(source, R.id.flexibleIndicator,
                "field 'extensiblePageIndicator'", ExtensiblePageIndicator.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLoginPressed'");
        btnLogin = view;
        // The debouncing listener ignores a second click that arrives right after one it has
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginPressed();
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_register, "method 'onSignUpPressed'");
        btnRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignUpPressed();
            }
        });
    }

    @Override
    public void unbind() {

        // Kept in a local because the fields below are cleared only after super.unbind() has run.
        T target = this.target;

        super.unbind();


        target.rlMain = null;
        target.viewPager = null;
        target.extensiblePageIndicator = null;

        btnLogin.setOnClickListener(null);
        btnLogin = null;
        btnRegister.setOnClickListener(null);
        btnRegister = null;
    }
}
