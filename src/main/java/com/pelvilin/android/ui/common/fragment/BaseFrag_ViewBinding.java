package com.pelvilin.android.ui.common.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvilin.android.R;

/**
 * Binds the one view BaseFrag declares. Fragments without their own binding are bound through
 * this class, since ButterKnife walks up to the nearest superclass that has one.
 */
public class BaseFrag_ViewBinding<T extends BaseFrag> implements Unbinder {
  protected T target;

  @UiThread
  public BaseFrag_ViewBinding(T target, View source) {
    this.target = target;

    // Optional: layouts without swipe_to_refresh leave the field null instead of throwing.
    target.swipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipe_to_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; target is cleared at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
