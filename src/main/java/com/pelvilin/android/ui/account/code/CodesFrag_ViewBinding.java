/*
 * Each lookup fills a CodesFrag field after the base binding has run. The two views with handlers
 * are also kept here, because unbind must detach their listeners after nulling the fragment's
 * fields.
 */
package com.pelvilin.android.ui.account.code;

import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

/**
 * Binds the code form in the list header and routes its touch and submit click to CodesFrag.
 */
public class CodesFrag_ViewBinding<T extends CodesFrag> extends BaseFrag_ViewBinding<T> {
  private View viewCode;
  private View viewSubmit;

  @UiThread
  public CodesFrag_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_code, "field 'etCode' and method 'etTouched'");
    target.etCode = Utils.castView(view, R.id.et_code, "field 'etCode'", EditText.class);
    viewCode = view;
    // Not debounced: every motion event on the code field reaches etTouched, and its return value
    // decides whether the field consumes the event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.etTouched();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewSubmit = view;
    // Clicks are debounced, so repeated taps in quick succession call submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied first because super.unbind nulls this.target; a repeated unbind throws there before
    // any field is touched.
    T target = this.target;
    super.unbind();

    target.tvHeader = null;
    target.etCode = null;
    target.btnSubmit = null;

    // The listeners are detached through the saved views, since the target's fields are already
    // null at this point.
    viewCode.setOnTouchListener(null);
    viewCode = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
