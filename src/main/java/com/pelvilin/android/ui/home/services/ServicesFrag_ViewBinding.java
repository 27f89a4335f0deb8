/*
 * The ButterKnife binding for ServicesFrag. The constructor finds the container, the code input
 * and the activate button in the inflated view, and fails if any is missing. It routes button
 * clicks to onActivateClick through a debouncing listener. unbind releases the base bindings
 * first, then clears the fragment's fields and the button's listener.
 */
package com.pelvilin.android.ui.home.services;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

public class ServicesFrag_ViewBinding<T extends ServicesFrag> extends BaseFrag_ViewBinding<T> {
  /**
   * Held so unbind can detach the click listener.
   */
  private View btnActivateView;

  public ServicesFrag_ViewBinding(final T target, View source) {
    super(target, source);

    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_activation_code, "field 'etInput'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_activate, "method 'onActivateClick'");
    btnActivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivateClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.flContainer = null;
    target.etInput = null;

    btnActivateView.setOnClickListener(null);
    btnActivateView = null;

  }
}
