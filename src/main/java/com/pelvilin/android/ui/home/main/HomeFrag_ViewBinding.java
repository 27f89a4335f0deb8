/*
 * ButterKnife binding for HomeFrag: the constructor runs the base binding and then looks up
 * rv_main, throwing if it is missing or not a RecyclerView; unbind releases the base bindings
 * first and then clears the field.
 */
package com.pelvilin.android.ui.home.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

public class HomeFrag_ViewBinding<T extends HomeFrag> extends BaseFrag_ViewBinding<T> {
  public HomeFrag_ViewBinding(T target, View source) {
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
