/*
 * Connects LoginFrag's layout to its fields and handler methods. The constructor looks up each
 * required view by id, casts it into the target's field, and attaches a listener that calls the
 * matching method. Each view that gets a listener is remembered, so unbind can detach the
 * listeners and null the fields after the base binding's own unbind. Clicks go through
 * DebouncingOnClickListener, which filters rapid repeated clicks.
 */
package com.pelvilin.android.ui.signin.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

public class LoginFrag_ViewBinding<T extends LoginFrag> extends BaseFrag_ViewBinding<T> {
  private View usernameView;
  /**
   * The same watcher instance is kept because removeTextChangedListener needs the exact object
   * that was added.
   */
  private TextWatcher usernameTextWatcher;
  private View passwordView;
  private View clearUsernameView;
  private View showPasswordView;
  private View forgotPasswordView;
  private View signInView;
  private View createAccountView;

  public LoginFrag_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // A missing id makes the lookup throw with the quoted description, so every view named here
    // must exist in the layout.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.et_username, "field 'etUserName' and method 'onUserNameChanged'");
    target.etUserName = Utils.castView(view, R.id.et_username, "field 'etUserName'", EditText.class);
    usernameView = view;
    // Only onTextChanged forwards the new text to the fragment; the before and after callbacks do
    // nothing.
    usernameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onUserNameChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(usernameTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'onEnterKeyTap'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
    passwordView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // p1 is the editor action id, and the fragment's false result is returned, so the action
        // is not consumed.
        return target.onEnterKeyTap(p0, p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_username_clear, "field 'ivClearUserName' and method 'onClearUsernameInput'");
    target.ivClearUserName = Utils.castView(view, R.id.iv_username_clear, "field 'ivClearUserName'", ImageView.class);
    clearUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClearUsernameInput(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chb_show_password, "field 'chbShowPassword' and method 'onShowPassword'");
    target.chbShowPassword = Utils.castView(view, R.id.chb_show_password, "field 'chbShowPassword'", CheckBox.class);
    showPasswordView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowPassword(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forgot_password, "field 'btnForgotPassword' and method 'onForgotPassword'");
    target.btnForgotPassword = Utils.castView(view, R.id.btn_forgot_password, "field 'btnForgotPassword'", Button.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onForgotPassword(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'btnSignIn' and method 'onSignInClicked'");
    target.btnSignIn = Utils.castView(view, R.id.btn_sign_in, "field 'btnSignIn'", Button.class);
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onSignInClicked(p0);
      }
    });
    // btn_create_account has no field, only a click handler; the view is still kept so unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.btn_create_account, "method 'onCreateAccount'");
    createAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onCreateAccount(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind runs, so the field clears below do not
    // rely on this.target afterwards.
    T target = this.target;

    super.unbind();

    target.llContainer = null;
    target.etUserName = null;
    target.etPassword = null;
    target.ivClearUserName = null;
    target.chbShowPassword = null;
    target.btnForgotPassword = null;
    target.btnSignIn = null;

    ((TextView) usernameView).removeTextChangedListener(usernameTextWatcher);
    usernameTextWatcher = null;
    usernameView = null;
    ((TextView) passwordView).setOnEditorActionListener(null);
    passwordView = null;
    clearUsernameView.setOnClickListener(null);
    clearUsernameView = null;
    ((CompoundButton) showPasswordView).setOnCheckedChangeListener(null);
    showPasswordView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    signInView.setOnClickListener(null);
    signInView = null;
    createAccountView.setOnClickListener(null);
    createAccountView = null;
  }
}
