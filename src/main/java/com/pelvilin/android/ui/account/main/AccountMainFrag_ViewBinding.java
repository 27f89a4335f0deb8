/*
 * Binds the expandable list field of AccountMainFrag on top of the base fragment's bindings.
 * unbind reads the target before calling the base unbind, then nulls the list field.
 */
package com.pelvilin.android.ui.account.main;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

public class AccountMainFrag_ViewBinding<T extends AccountMainFrag> extends BaseFrag_ViewBinding<T> {

    public AccountMainFrag_ViewBinding(T target, View source) {
        super(target, source);
        // Throws if the inflated layout has no view with this id.
        target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandable_listview, "field 'expandableListView'", ExpandableListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();
        target.expandableListView = null;
    }
}
