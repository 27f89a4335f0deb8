/*
 * Connects the registration layout to RegisterFrag. The constructor finds each required view by
 * id, assigns it to the fragment's field, and attaches listeners that forward clicks and the
 * show-password toggle to the fragment's handlers. Views that carry listeners are also kept in
 * this object's own fields so unbind can reach them. unbind calls the base class first, then nulls
 * the fragment's fields and removes the listeners, so the fragment must not use these views
 * afterwards.
 */
package com.pelvilin.android.ui.signin.register;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

public class RegisterFrag_ViewBinding<T extends RegisterFrag> extends BaseFrag_ViewBinding<T> {
  /**
   * Each of these views is kept only so unbind can remove its listener.
   */
  private View showPasswordView;

  private View termsView;

  private View countryView;

  private View cancelView;

  private View registerView;

  /**
   * findRequiredView throws if the id is missing from source, and the quoted text names the field
   * or method that needed it.
   */
  public RegisterFrag_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_country, "field 'tvCountry' and method 'onCountryClick'");
    target.tvCountry = Utils.castView(view, R.id.tv_country, "field 'tvCountry'", TextView.class);
    countryView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountryClick(p0);
      }
    });
    target.cbTerms = Utils.findRequiredViewAsType(source, R.id.cb_sign_up_terms, "field 'cbTerms'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onRegisterClick'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_up_terms, "field 'tvTerms' and method 'onTermsClick'");
    target.tvTerms = Utils.castView(view, R.id.tv_sign_up_terms, "field 'tvTerms'", TextView.class);
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsClick(p0);
      }
    });
    // The show-password box has no field in the fragment; it gets a checked-change listener that
    // passes the new state instead of the view.
    view = Utils.findRequiredView(source, R.id.chb_show_password, "method 'onShowPassword'");
    showPasswordView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowPassword(p1);
      }
    });
    // Cancel likewise has only a handler and no field.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.llContainer = null;
    target.etEmail = null;
    target.etPassword = null;
    target.tvCountry = null;
    target.cbTerms = null;
    target.btnRegister = null;
    target.tvTerms = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // fragment through these anonymous listeners.
    countryView.setOnClickListener(null);
    countryView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    termsView.setOnClickListener(null);
    termsView = null;
    ((CompoundButton) showPasswordView).setOnCheckedChangeListener(null);
    showPasswordView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
