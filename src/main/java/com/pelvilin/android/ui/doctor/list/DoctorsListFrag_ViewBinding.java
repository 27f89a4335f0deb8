/*
 * Puts the rv_main view of the inflated layout into the fragment's rwDoctors field, failing if the
 * layout lacks it, and clears that field on unbind.
 */
package com.pelvilin.android.ui.doctor.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

public class DoctorsListFrag_ViewBinding<T extends DoctorsListFrag> extends BaseFrag_ViewBinding<T> {
    public DoctorsListFrag_ViewBinding(T target, View source) {
        super(target, source);

        target.rwDoctors = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rwDoctors'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The target is read before super.unbind() so this class can still null its own field
        // afterwards.
        T target = this.target;

        super.unbind();

        target.rwDoctors = null;
    }
}
