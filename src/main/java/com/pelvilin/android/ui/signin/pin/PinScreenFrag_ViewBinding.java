/*
 * Connects PinScreenFrag to its layout: the constructor looks up each required view by id, stores
 * it in the fragment's fields and attaches the input's text listener and the cancel button's click
 * listener, and unbind undoes all of it. The two listened views are kept in fields of their own so
 * unbind can still detach their listeners after the fragment's fields are nulled.
 */
package com.pelvilin.android.ui.signin.pin;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

public class PinScreenFrag_ViewBinding<T extends PinScreenFrag> extends BaseFrag_ViewBinding<T> {
  /**
   * Held only so unbind can remove the watcher from this same view.
   */
  private View pinCodeView;

  private TextWatcher pinCodeTextWatcher;

  private View cancelView;

  @UiThread
  public PinScreenFrag_ViewBinding(final T target, View source) {
    super(target, source);

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_pin_title, "field 'textViewTitle'", TextView.class);
    target.textViewInfo = Utils.findRequiredViewAsType(source, R.id.tv_pin_info, "field 'textViewInfo'", TextView.class);
    target.textViewStatus = Utils.findRequiredViewAsType(source, R.id.tv_pin_code_status, "field 'textViewStatus'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.et_pin_code, "field 'editTextInput' and method 'pinCodeChanged'");
    target.editTextInput = Utils.castView(view, R.id.et_pin_code, "field 'editTextInput'", EditText.class);
    pinCodeView = view;
    pinCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Passes the whole current text on each change, so pinCodeChanged sees the full entry
        // rather than the typed character; the other two callbacks do nothing.
        target.pinCodeChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(pinCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.bt_pin_cancel, "field 'buttonCancel' and method 'cancelPinCode'");
    target.buttonCancel = Utils.castView(view, R.id.bt_pin_cancel, "field 'buttonCancel'", Button.class);
    cancelView = view;
    // Clicks go through a debouncing listener before reaching cancelPinCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelPinCode();
      }
    });
    target.progressBarLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'progressBarLoading'", ProgressBar.class);
    target.imageViewLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'imageViewLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.llContainer = null;
    target.textViewTitle = null;
    target.textViewInfo = null;
    target.textViewStatus = null;
    target.editTextInput = null;
    target.buttonCancel = null;
    target.progressBarLoading = null;
    target.imageViewLogo = null;

    ((TextView) pinCodeView).removeTextChangedListener(pinCodeTextWatcher);
    pinCodeTextWatcher = null;
    pinCodeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
