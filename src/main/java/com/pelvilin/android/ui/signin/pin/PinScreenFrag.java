/*
 * Runs the PIN screen in one of two modes chosen by init: checking an existing PIN, or setting a
 * new one typed twice. Every text change is examined, and at four characters the code goes to the
 * presenter for checking or is held and compared with a second entry. Failed checks are counted in
 * preferences, and the fourth failure or a confirmed reset wipes preferences and cookies and
 * broadcasts an event.
 */
package com.pelvilin.android.ui.signin.pin;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.activity.BaseActivity;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.util.ui.ViewUtil;

import java.util.Locale;

import timber.log.Timber;

public class PinScreenFrag extends BaseFrag<PinScreenPresenter> implements PinScreenContract.View {

    @BindView(R.id.ll_container) LinearLayout llContainer;
    @BindView(R.id.tv_pin_title) TextView textViewTitle;
    @BindView(R.id.tv_pin_info) TextView textViewInfo;
    @BindView(R.id.tv_pin_code_status) TextView textViewStatus;
    @BindView(R.id.et_pin_code) EditText editTextInput;
    @BindView(R.id.bt_pin_cancel) Button buttonCancel;
    @BindView(R.id.pb_loading) ProgressBar progressBarLoading;
    @BindView(R.id.iv_logo) ImageView imageViewLogo;


    /**
     * Set only by init; the text and cancel handlers switch on it, so init must run before either
     * can fire.
     */
    private PinMode mode;
    /**
     * First of the two entries when setting a new PIN; empty or null means the next four-character
     * entry is taken as the first.
     */
    private String firstCode = "";
    private Locale userLocale;

    public static PinScreenFrag newInstance() {
        return new PinScreenFrag();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_pin_screen, container, false);
        unbinder = ButterKnife.bind(this, view);
        userLocale = getResources().getConfiguration().locale;
        return view;
    }

    @Override
    public void init(boolean pinVerify) {
        keyboard.showSoftKeyboard(editTextInput);

        // The keyboard opens in both modes; only verify mode changes the logo, texts and cancel
        // label, while set-new mode keeps the layout's defaults.
        if (pinVerify) {
            mode = PinMode.VERIFY;
            imageViewLogo.setVisibility(View.VISIBLE);
            textViewTitle.setText(R.string.pin_login_title);
            textViewInfo.setText(R.string.pin_login_message);
            buttonCancel.setText(R.string.pin_code_forgot);
        } else {
            mode = PinMode.ENTER_NEW;
        }
    }

    @Override
    protected View getLayoutContainer() {
        return llContainer;
    }

    @OnTextChanged(R.id.et_pin_code)
    void pinCodeChanged(CharSequence s) {
        String code = s.toString();
        Timber.d("Pincode changed %d", code.length());

        // An offline device in verify mode gets the snackbar on every change, whatever the length,
        // and no code is checked.
        if (mode == PinMode.VERIFY && !internetConnectionUtil.isDeviceOnline()) {
            showSnackbarNoInternet();
        } else if (code.length() == 4) {
            switch (mode) {
                case VERIFY:
                    presenter.verifyCode(code);
                    break;
                case ENTER_NEW:
                    // Example: typing 1234 stores it and prompts for re-entry; typing 1234 again
                    // goes to handleSecondCodeInput.
                    if (TextUtils.isEmpty(firstCode)) {
                        firstCode = code;
                        setTitle(R.string.pin_reenter_code);
                        editTextInput.setHint(R.string.pin_reenter_code);
                    } else {
                        handleSecondCodeInput(code);
                    }
                    setPinCodeInput("");
                    break;
            }
        }
    }

    @OnClick(R.id.bt_pin_cancel)
    void cancelPinCode() {
        cancel();
    }

    @Override
    public void showStatus(@StringRes int statusText) {
        // Swaps the input for a spinner and status text; nothing here brings the input back.
        editTextInput.setVisibility(View.GONE);
        progressBarLoading.setVisibility(View.VISIBLE);
        textViewStatus.setText(statusText);
        textViewStatus.setVisibility(View.VISIBLE);
    }

    public void showLastAttempt() {
        ViewUtil.setEditTextError(editTextInput, R.string.pincode_last_attempt, getActivity());
    }

    public void showErrorWrongCode() {
        ViewUtil.setEditTextError(editTextInput, R.string.pincode_wrong, getActivity());
    }

    public void showErrorPincodeDoesntMatch() {
        ViewUtil.setEditTextError(editTextInput, R.string.pincode_doesnt_match, getActivity());
        textViewTitle.setText(R.string.pin_info_title);
    }

    public void setPinCodeInput(String code) {
        editTextInput.setText(code);
    }

    public void setTitle(@StringRes int title) {
        textViewTitle.setText(title);
    }

    @Override
    public void setInfo(@StringRes int info) {
        textViewInfo.setText(info);
    }

    /**
     * A match shows the saved status and passes the code to the presenter; a mismatch shows an
     * error. Either way firstCode is cleared, so the next four characters start the pair over.
     */
    private void handleSecondCodeInput(String code) {
        if (TextUtils.equals(firstCode, code)) {
            showStatus(R.string.pin_code_set);
            presenter.newPinCode(code);
        } else {
            showErrorPincodeDoesntMatch();
        }
        firstCode = null;
    }

    @Override
    public void handleWrongCode() {
        Timber.d("Wrong code");
        setPinCodeInput("");

        // Counts stored failures. Traced: 0 and 1 show the wrong-code error and store 1 and 2; 2
        // warns of the last attempt and stores 3; at 3 this fourth failure goes to
        // exceededMaxAttempts.
        int attempts = preferences.getPinAttempts();
        if (attempts < 3) {
            if (attempts == 2) {
                showLastAttempt();
            } else {
                showErrorWrongCode();
            }
            preferences.setPinAttempts(++attempts);
        } else {
            exceededMaxAttempts();
        }
    }

    public void exceededMaxAttempts() {
        preferences.clearCurrentPreferences();
        pelvilinCookieJar.clear();
        keyboard.dismissSoftKeyboard(getActivity());
        eventManager.broadcastSpecialEvent("PIN_MAX_ATTEMPTS_EXCEDED");
    }


    @Override
    public void removeFocusFromEditText() {
        keyboard.dismissSoftKeyboard(editTextInput);
    }

    public void cancel() {
        // In verify mode cancel acts as the forgot-PIN button: after a yes/no dialog, yes does the
        // same wipe and broadcast as too many failures, and no only closes the dialog.
        switch (mode) {
            case VERIFY:
                ((BaseActivity) getActivity()).showGenericYesNoDialog(
                        getString(R.string.pin_reset_title),
                        getString(R.string.pin_reset_message),
                        (dialog, which) -> {
                            preferences.clearCurrentPreferences();
                            pelvilinCookieJar.clear();
                            eventManager.broadcastSpecialEvent("PIN_MAX_ATTEMPTS_EXCEDED");
                            dialog.dismiss();
                        }, (dialog, which) -> {
                            dialog.dismiss();
                        }
                );
                break;
            case ENTER_NEW:
                // In set-new mode cancel skips choosing a PIN and moves on.
                presenter.showNextScreen();
                break;
        }
    }

    private enum PinMode {
        VERIFY,
        ENTER_NEW
    }
}
