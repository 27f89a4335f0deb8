/*
 * Binds the patient activity's drawer layout and navigation view by resource id, failing if either
 * view is missing or has the wrong type, and clears both fields again on unbind.
 */
package com.pelvilin.android.ui.main;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.activity.BaseActivity_ViewBinding;

public class PatientActivity_ViewBinding<T extends PatientActivity> extends BaseActivity_ViewBinding<T> {
    public PatientActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.drawerView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'drawerView'", NavigationView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before super.unbind() so the fields below can still be cleared through
        // it afterwards.
        T target = this.target;

        super.unbind();

        target.drawerLayout = null;
        target.drawerView = null;
    }
}
