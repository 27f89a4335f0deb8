/*
 * Binds EmailFrag's view fields and click and check handlers to the views of an inflated layout,
 * and undoes all of it on unbind. The constructor looks up each required view by id through
 * ButterKnife's Utils and assigns it to the fragment field. Each button gets a
 * DebouncingOnClickListener that forwards to the fragment's annotated click method, and the
 * show-password checkbox forwards its checked state to onShowPassword. Views carrying listeners
 * are kept in private fields so that unbind can detach those listeners after clearing the
 * fragment's fields.
 */
package com.pelvilin.android.ui.account.email;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

/**
 * T is bounded by EmailFrag so the generated code can assign its package-visible fields and call
 * its handler methods directly.
 */
public class EmailFrag_ViewBinding<T extends EmailFrag> extends BaseFrag_ViewBinding<T> {
  private View btnSubmitView;
  private View btnCancelView;
  private View btnChangeEmailView;
  private View chbShowPasswordView;

  public EmailFrag_ViewBinding(final T target, View source) {
    // The base binding sets up the fields declared on BaseFrag before this class binds EmailFrag's
    // own fields.
    super(target, source);

    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.llEmailChange = Utils.findRequiredViewAsType(source, R.id.ll_email_change, "field 'llEmailChange'", LinearLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_psswd, "field 'etPassword'", EditText.class);
    target.etEmail1 = Utils.findRequiredViewAsType(source, R.id.et_email_new_1, "field 'etEmail1'", EditText.class);
    target.etEmail2 = Utils.findRequiredViewAsType(source, R.id.et_email_new_2, "field 'etEmail2'", EditText.class);
    View view;
    // A single lookup serves both the field and the click handler. The description string names
    // both in ButterKnife's error if the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_bottom, "field 'btnSubmit' and method 'submitEmailChange'");
    target.btnSubmit = Utils.castView(view, R.id.btn_bottom, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so a double tap does not
    // submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitEmailChange(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'showEmail'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEmail(p0);
      }
    });
    target.llEmailShow = Utils.findRequiredViewAsType(source, R.id.ll_container_email_show, "field 'llEmailShow'", LinearLayout.class);
    target.etEmailStatic = Utils.findRequiredViewAsType(source, R.id.et_email_static, "field 'etEmailStatic'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_change_email, "field 'btnChangeEmail' and method 'showEmailChange'");
    target.btnChangeEmail = Utils.castView(view, R.id.btn_change_email, "field 'btnChangeEmail'", Button.class);
    btnChangeEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEmailChange(p0);
      }
    });
    // The checkbox has no field on the fragment. Only its view is kept here so the listener can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.chb_show_password, "method 'onShowPassword'");
    chbShowPasswordView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowPassword(p1);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind(), because the base unbind may clear the inherited
    // reference.
    T target = this.target;
    super.unbind();

    // Clearing the fields stops the fragment from keeping references to views after its view has
    // been torn down.
    target.flContainer = null;
    target.tvHeader = null;
    target.llEmailChange = null;
    target.etPassword = null;
    target.etEmail1 = null;
    target.etEmail2 = null;
    target.btnSubmit = null;
    target.btnCancel = null;
    target.llEmailShow = null;
    target.etEmailStatic = null;
    target.btnChangeEmail = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnChangeEmailView.setOnClickListener(null);
    btnChangeEmailView = null;
    ((CompoundButton) chbShowPasswordView).setOnCheckedChangeListener(null);
    chbShowPasswordView = null;
  }
}
