/*
 * Connects PhoneFrag's annotated fields and handlers to the inflated layout. The constructor looks
 * up each required view, casts it into the matching field of the target, and attaches click or
 * touch listeners that forward to the fragment's annotated methods. The views carrying listeners
 * are also kept here, so unbind can detach those listeners and clear every field, leaving the
 * fragment with no references to the old view tree. The super calls run the parent binding's share
 * of both steps.
 */
package com.pelvilin.android.ui.account.phone;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

public class PhoneFrag_ViewBinding<T extends PhoneFrag> extends BaseFrag_ViewBinding<T> {
  /**
   * Views that carry listeners, stored so unbind can remove those listeners.
   */
  private View viewChangeNumber;
  private View viewNumberPrefix;
  private View viewSendCode;
  private View viewSendCodeCancel;
  private View viewVerifyCode;
  private View viewVerifyCodeCancel;

  public PhoneFrag_ViewBinding(final T target, View source) {
    super(target, source);

    // These views are required: lookup fails with an error naming the quoted field if the id is
    // missing from the layout.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.llShowNumber = Utils.findRequiredViewAsType(source, R.id.ll_show_number, "field 'llShowNumber'", LinearLayout.class);
    target.etNumberStatic = Utils.findRequiredViewAsType(source, R.id.et_number_static, "field 'etNumberStatic'", EditText.class);
    // Looked up once and then cast, because the same view backs both a field and a handler method.
    View view = Utils.findRequiredView(source, R.id.btn_change_number, "field 'btnChangeNumber' and method 'changeNumber'");
    target.btnChangeNumber = Utils.castView(view, R.id.btn_change_number, "field 'btnChangeNumber'", Button.class);
    viewChangeNumber = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeNumber(p0);
      }
    });
    target.llTypeNumber = Utils.findRequiredViewAsType(source, R.id.ll_type_number, "field 'llTypeNumber'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.et_number_prefix, "field 'etNumberPrefix' and method 'countryTouched'");
    target.etNumberPrefix = Utils.castView(view, R.id.et_number_prefix, "field 'etNumberPrefix'", EditText.class);
    viewNumberPrefix = view;
    // A plain touch listener, not debounced; countryTouched's return value decides whether the
    // touch is consumed, and false lets the EditText handle it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.countryTouched();
      }
    });
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode' and method 'sendCode'");
    target.btnSendCode = Utils.castView(view, R.id.btn_send_code, "field 'btnSendCode'", Button.class);
    viewSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_code_cancel, "field 'btnCancel' and method 'cancelSendCode'");
    target.btnCancel = Utils.castView(view, R.id.btn_send_code_cancel, "field 'btnCancel'", Button.class);
    viewSendCodeCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSendCode(p0);
      }
    });
    target.llVerifyCode = Utils.findRequiredViewAsType(source, R.id.ll_verify_code, "field 'llVerifyCode'", LinearLayout.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verify_code, "field 'btnVerifyCode' and method 'verifyCode'");
    target.btnVerifyCode = Utils.castView(view, R.id.btn_verify_code, "field 'btnVerifyCode'", Button.class);
    viewVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_verify_code_cancel, "field 'btnVerifyCodeCancel' and method 'cancelVerifyCode'");
    target.btnVerifyCodeCancel = Utils.castView(view, R.id.btn_verify_code_cancel, "field 'btnVerifyCodeCancel'", Button.class);
    viewVerifyCodeCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelVerifyCode(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Target is held in a local so the clearing below does not depend on this.target after
    // super.unbind() has run.
    T target = this.target;
    super.unbind();

    // Nulling the fields lets the old views be released once the fragment's view is gone.
    target.flContainer = null;
    target.tvHeader = null;
    target.llShowNumber = null;
    target.etNumberStatic = null;
    target.btnChangeNumber = null;
    target.llTypeNumber = null;
    target.etNumberPrefix = null;
    target.etNumber = null;
    target.btnSendCode = null;
    target.btnCancel = null;
    target.llVerifyCode = null;
    target.etVerifyCode = null;
    target.btnVerifyCode = null;
    target.btnVerifyCodeCancel = null;

    // Listeners are removed before the references are dropped, so the old views no longer point
    // back at the fragment.
    viewChangeNumber.setOnClickListener(null);
    viewChangeNumber = null;
    viewNumberPrefix.setOnTouchListener(null);
    viewNumberPrefix = null;
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewSendCodeCancel.setOnClickListener(null);
    viewSendCodeCancel = null;
    viewVerifyCode.setOnClickListener(null);
    viewVerifyCode = null;
    viewVerifyCodeCancel.setOnClickListener(null);
    viewVerifyCodeCancel = null;
  }
}
