/*
 * Shows the login form and forwards its taps to the presenter. Sign-in sends the email, the
 * password and the device locale; forgot-password only toggles the mode. onCreateView binds the
 * views, reads the locale, and lets initUI prefill the email. The same form serves two modes:
 * showForgotPassword collapses the password field and checkbox and relabels the buttons, and
 * hideForgotPassword restores them. Show-password and the clear icon are handled locally without
 * the presenter.
 */
package com.pelvilin.android.ui.signin.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.ui.AnimationUtil;
import com.pelvilin.android.util.ui.ViewUtil;

import java.util.Locale;

public class LoginFrag extends BaseFrag<LoginPresenter> implements LoginContract.View {

    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.et_username)
    EditText etUserName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_username_clear)
    ImageView ivClearUserName;
    @BindView(R.id.chb_show_password)
    CheckBox chbShowPassword;
    @BindView(R.id.btn_forgot_password)
    Button btnForgotPassword;
    @BindView(R.id.btn_sign_in)
    Button btnSignIn;

    /**
     * Read once in onCreateView and sent with every sign-in, so it reflects the configuration at
     * the time the view was created.
     */
    private Locale userLocale;

    public static LoginFrag newInstance() {
        return new LoginFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sign_in, container, false);
        // Binding must come first, because initUI writes to etUserName.
        unbinder = ButterKnife.bind(this, view);
        userLocale = getActivity().getResources().getConfiguration().locale;
        initUI();
        return view;
    }

    @Override
    protected View getLayoutContainer() {
        return llContainer;
    }

    @OnClick(R.id.btn_sign_in)
    void onSignInClicked(android.view.View v) {
        // The password is sent even in forgot-password mode; the presenter then uses only the
        // email.
        presenter.bntSignInClicked(getETVal(etUserName), getETVal(etPassword), userLocale);
    }

    @OnClick(R.id.btn_forgot_password)
    void onForgotPassword(android.view.View v) {
        presenter.btnResetPasswordPressed();
    }

    @OnClick(R.id.btn_create_account)
    void onCreateAccount(android.view.View v) {
        eventManager.showFragment("frag_sign_up");
    }

    @OnEditorAction(R.id.et_password)
    boolean onEnterKeyTap(TextView v, int keyCode, KeyEvent event) {
        // Despite its name, keyCode receives the editor action id, so Done on the password field
        // acts as a sign-in tap. Returning false leaves the event unconsumed.
        if (keyCode == EditorInfo.IME_ACTION_DONE)
            btnSignIn.callOnClick();
        return false;
    }

    @OnCheckedChanged(R.id.chb_show_password)
    public void onShowPassword(boolean checked) {
        // A null transformation shows the password as plain text; unchecking reinstalls the
        // masking.
        if (checked)
            etPassword.setTransformationMethod(null);
        else
            etPassword.setTransformationMethod(new PasswordTransformationMethod());
    }

    @OnTextChanged(R.id.et_username)
    public void onUserNameChanged(CharSequence text) {
        // The clear icon is visible only while there is text; e.g. after onClearUsernameInput
        // empties the field, it turns GONE.
        int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
        ivClearUserName.setVisibility(visibility);
    }

    @OnClick(R.id.iv_username_clear)
    public void onClearUsernameInput(android.view.View v) {
        etUserName.getEditableText().clear();
    }

    @Override
    public void hideForgotPassword() {
        // Presenter calls arrive from network callbacks and may land after the fragment is
        // detached, when getString would throw; the isAdded guard skips them then.
        if (isAdded()) {
            setToolBarTitle(getString(R.string.log_in));
            AnimationUtil.animExpand(etPassword, 200);
            AnimationUtil.animExpand(chbShowPassword, 200);
            btnSignIn.setText(R.string.sign_in_button);
            btnForgotPassword.setText(R.string.forgot_password);
        }
    }

    @Override
    public void showForgotPassword() {
        if (isAdded()) {
            setToolBarTitle(getString(R.string.forgot_password_info));
            AnimationUtil.animCollapse(etPassword, 200);
            AnimationUtil.animCollapse(chbShowPassword, 200);
            btnSignIn.setText(R.string.submit);
            btnForgotPassword.setText(R.string.cancel);
        }
    }

    @Override
    public void showErrorEmptyEmail() {
        // Focus moves to the field first so the error is shown on it.
        etUserName.requestFocus();
        ViewUtil.setEditTextError(etUserName, R.string.error_empty_email, getActivity());
    }

    @Override
    public void showErrorIncorrectEmail() {
        etUserName.requestFocus();
        ViewUtil.setEditTextError(etUserName, R.string.error_incorrect_email, getActivity());
    }

    @Override
    public void showErrorEmptyPassword() {
        etPassword.requestFocus();
        ViewUtil.setEditTextError(etPassword, R.string.error_empty_password, getActivity());
    }

    private void initUI() {
        // The refresh layout is only colored and disabled, so a swipe cannot trigger a refresh.
        swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);
        swipeRefreshLayout.setEnabled(false);
        String username = preferences.getSavedSignUpEmail();
        // The saved sign-up email is preferred; the device's Google account email is used only
        // when the saved one is null or empty.
        if (TextUtils.isEmpty(username))
            username = device.getGoogleAccountEmail();
        etUserName.setText(username);
    }
}
