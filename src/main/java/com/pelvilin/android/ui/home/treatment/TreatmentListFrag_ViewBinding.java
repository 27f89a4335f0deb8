/*
 * The binding for TreatmentListFrag. The constructor finds the required rv_main RecyclerView and
 * fails if it is missing; unbind releases the base bindings, then clears the field.
 */
package com.pelvilin.android.ui.home.treatment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

public class TreatmentListFrag_ViewBinding<T extends TreatmentListFrag> extends BaseFrag_ViewBinding<T> {
  public TreatmentListFrag_ViewBinding(T target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.recyclerView = null;

  }
}
