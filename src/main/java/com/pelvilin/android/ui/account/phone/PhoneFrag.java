/*
 * Drives a three-step phone number screen: showing the saved mobile number, typing a new one with
 * a country prefix, and entering the verification code sent to it. The presenter picks the
 * starting state and reports API results through the view methods, and button clicks and keyboard
 * Done actions call back into the presenter. setState records the previous state so
 * manageViewsVisibility can choose which way the panels slide. The number typed is parsed into
 * phoneNumber when the code is requested, and that same value is sent again with the code, so both
 * requests refer to one number.
 */
package com.pelvilin.android.ui.account.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.annimon.stream.Optional;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.ui.common.widget.CountrySelectionDialog;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.Country;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.guava.Strings;

import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PhoneFrag extends BaseFrag<PhonePresenter> implements PhoneContract.View {

    @BindView(R.id.tv_header) TextView tvHeader;
    @BindView(R.id.fl_container) FrameLayout flContainer;
    @BindView(R.id.ll_show_number) LinearLayout llShowNumber;
    @BindView(R.id.btn_change_number) Button btnChangeNumber;
    @BindView(R.id.et_number_static) EditText etNumberStatic;
    @BindView(R.id.ll_type_number) LinearLayout llTypeNumber;
    @BindView(R.id.et_number_prefix) EditText etNumberPrefix;
    @BindView(R.id.et_number) EditText etNumber;
    @BindView(R.id.btn_send_code) Button btnSendCode;
    @BindView(R.id.btn_send_code_cancel) Button btnCancel;
    @BindView(R.id.ll_verify_code) LinearLayout llVerifyCode;
    @BindView(R.id.et_verify_code) EditText etVerifyCode;
    @BindView(R.id.btn_verify_code) Button btnVerifyCode;
    @BindView(R.id.btn_verify_code_cancel) Button btnVerifyCodeCancel;

    /**
     * Current and previous screen states; stateLast only matters when choosing the slide direction
     * on entering TYPE_NUMBER.
     */
    private State stateActual;
    private State stateLast;
    /**
     * Keeps a second country dialog from opening; set before the dialog is shown and cleared on
     * selection or dismissal.
     */
    private boolean isDialogCountryVisible = false;

    /**
     * Number parsed when the code was requested; etVerifyCodeClicked reuses it so verification
     * targets that number even if etNumber was edited meanwhile. Null until the send button has
     * been used.
     */
    private Phonenumber.PhoneNumber phoneNumber;

    /**
     * Each value matches one of the three panels: llShowNumber, llTypeNumber and llVerifyCode.
     */
    public enum State {
        SHOW_NUMBER,
        TYPE_NUMBER,
        VERIFY_CODE
    }

    public PhoneFrag() { }


    public static PhoneFrag newInstance() { return new PhoneFrag(); }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before initUI and subscribeToUIChanges, which both use the bound
        // views; the unbinder is stored in a field the base class owns.
        View view = inflater.inflate(R.layout.frag_account_phone, container, false);
        unbinder = ButterKnife.bind(this, view);
        initUI();
        subscribeToUIChanges();

        return view;
    }


    // -- Interface region ----------------------------------------------------------------------

    @Override
    public void populateFields(Patient patient) {
        // Presenter callbacks can arrive when the fragment is no longer attached, so the UI
        // callbacks check isAdded before touching views.
        if (isAdded()) {
            etNumberStatic.setText(patient.mobile());
        }
    }

    @Override
    public void verificationCodeGenerated() {
        if (isAdded()) {
            // Moves to the code entry panel and focuses the code field so the user can type
            // straight away.
            setState(State.VERIFY_CODE);
            etVerifyCode.requestFocus();
            keyboard.showSoftKeyboard(etVerifyCode);
        }
    }

    @Override
    public void numberSuccessfullyValidated(String newNumber) {
        if (isAdded()) {
            setState(State.SHOW_NUMBER);
            // Clears the old code so a later number change starts with an empty field.
            etVerifyCode.setText("");
            etNumberStatic.setText(newNumber);
        }
    }

    @Override
    public void setState(State newState) {
        // The previous state is recorded even while the fragment is detached, but the panels are
        // only animated when it is added.
        stateLast = stateActual;
        stateActual = newState;

        if (isAdded()) {
            manageViewsVisibility();
        }
    }

    @Override
    public void preselectCountry(Optional<Country> country) {
        // Fills the prefix only when the presenter found a matching country; an empty Optional
        // leaves the field as it was.
        country.ifPresent(c -> etNumberPrefix.setText(c.getPhonePrefix()));
    }
    // endregion


    @Override
    protected View getLayoutContainer() {
        return flContainer;
    }

    @Override
    protected void setDisableableViews() {
        // Buttons are registered in listDisableableViews, a list the base class owns.
        listDisableableViews.add(btnCancel);
        listDisableableViews.add(btnChangeNumber);
        listDisableableViews.add(btnSendCode);
        listDisableableViews.add(btnVerifyCode);
        listDisableableViews.add(btnVerifyCodeCancel);
    }


    @SuppressWarnings("unused")
    @OnClick(R.id.btn_change_number) void changeNumber(View view) {
        setState(State.TYPE_NUMBER);
    }

    @SuppressWarnings("unused")
    @OnTouch(R.id.et_number_prefix) boolean countryTouched() {
        etCountryPrefixTouched();
        return false;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_send_code) void sendCode(View view) {
        btnSendVerificationCodeClicked();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_send_code_cancel) void cancelSendCode(View view) {
        // Cancel on the number panel leaves through goBack rather than returning to SHOW_NUMBER.
        goBack();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_verify_code) void verifyCode(View view) {
        etVerifyCodeClicked();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_verify_code_cancel) void cancelVerifyCode(View view) {
        // Cancelling code entry returns to the number panel; with stateLast set to VERIFY_CODE
        // that panel slides in from the left.
        setState(State.TYPE_NUMBER);
    }


    // -- Non-interface methods region ----------------------------------------------------------

    /**
     * Initializes static UI stuff.
     */
    private void initUI() {
        tvHeader.setTypeface(typefaceRobotoMedium);

        // Swipe-to-refresh is disabled; only its colours are set here.
        swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);
        swipeRefreshLayout.setEnabled(false);

        initETNumberNextAction();
        initETTextVerifyCodeNextAction();
        // Fills listDisableableViews; the buttons must already be bound at this point.
        setDisableableViews();
    }

    /**
     * Sets auto click of verify code button on verification code edit text done action.
     */
    private void initETTextVerifyCodeNextAction() {
        etVerifyCode.setOnEditorActionListener((v, actionId, event) -> {
            // Done clicks the verify button only while it is enabled; returning true consumes
            // every editor action, so other IME actions do nothing here.
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                if(btnVerifyCode.isEnabled()) {
                    btnVerifyCode.callOnClick();
                }
            }
            return true;
        });
    }

    /**
     * Sets auto click of send code button on number edit text done action.
     */
    private void initETNumberNextAction() {
        etNumber.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                if(btnSendCode.isEnabled()) {
                    btnSendCode.callOnClick();
                }
            }
            return true;
        });
    }

    /**
     * Enables button to send verification code when mobile number and its prefix are matched correctly.
     */
    private void subscribeToUIChanges() {
        // Waits 600 ms after the last keystroke and then validates on the main thread: typing
        // "123" quickly produces one check of the full text rather than three.
        Subscription subscriptionetNumber = RxTextView.textChangeEvents(etNumber)
                .debounce(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<TextViewTextChangeEvent>() {
                    @Override public void onSafeNext(TextViewTextChangeEvent value) {
                        String mobile = value.text().toString();
                        // The prefix is read again on each event, but a prefix change alone emits
                        // no etNumber event, so the button updates on the next edit of the number.
                        String code = String.valueOf(getETVal(etNumberPrefix));

                        // Both fields must be non-empty and the combined number must validate;
                        // otherwise the button is disabled and an error is set, including when the
                        // number field has just been cleared.
                        if (!Strings.isNullOrEmpty(mobile) && !Strings.isNullOrEmpty(code) && validationUtils.isPhoneNumberValid(getPhoneNumber())) {
                            btnSendCode.setEnabled(true);
                        } else {
                            btnSendCode.setEnabled(false);
                            etNumber.setError(getString(R.string.error_phone_number));
                        }
                    }
                });

        // Stored in listSubscriptions, which the base class holds.
        listSubscriptions.add(subscriptionetNumber);
    }

    private Phonenumber.PhoneNumber getPhoneNumber() {
        Phonenumber.PhoneNumber number = null;

        try {
            // Joins prefix and number into an international string: prefix "44" and number
            // "123456" give "+44123456", and the leading plus lets the parser read the country
            // from the digits.
            String formatedNumber = String.format("+%s%s", getETVal(etNumberPrefix), getETVal(etNumber));
            if (formatedNumber != null && !formatedNumber.isEmpty()) {
                number = validationUtils.parsePhoneNumber(formatedNumber, "ZZ");
            }
        } catch (Exception e) {
        }

        // Null when parsing threw an exception.
        return number;
    }

    /**
     * Shows countries popup dialog.
     */
    private void showCountryDialog() {
        CountrySelectionDialog dialog = new CountrySelectionDialog(getActivity(), true);
        // Choosing a country fills the prefix and moves focus and the keyboard to the number
        // field.
        dialog.setOnCountrySelectListener(country -> {
            etNumberPrefix.setText(country.getPhonePrefix());
            etNumber.requestFocus();
            keyboard.showSoftKeyboard(etNumber);
            isDialogCountryVisible = false;
        });
        // Dismissing without a selection also resets the guard so the dialog can be opened again.
        dialog.setOnDismissListener(d -> isDialogCountryVisible = false);
        dialog.show();
    }

    /**
     * Show or hide specific state views based on given state.
     * Call each time views visibility needs to be changed.
     */
    private void manageViewsVisibility() {
        // Each branch slides one panel in and the other two out.
        if ( stateActual == State.SHOW_NUMBER ) {
            animationUtil.animSlideInLeft(llShowNumber);
            animationUtil.animSlideOutRight(llTypeNumber);
            animationUtil.animSlideOutRight(llVerifyCode);

        } else if ( stateActual == State.TYPE_NUMBER ) {
            // Coming back from code entry slides the number panel in from the left; from
            // SHOW_NUMBER, or with no earlier state, it slides in from the right.
            if ( stateLast == State.VERIFY_CODE ) {
                animationUtil.animSlideOutRight(llShowNumber);
                animationUtil.animSlideInLeft(llTypeNumber);
                animationUtil.animSlideOutRight(llVerifyCode);

            } else {
                animationUtil.animSlideOutLeft(llShowNumber);
                animationUtil.animSlideInRight(llTypeNumber);
                animationUtil.animSlideOutLeft(llVerifyCode);
            }

        } else if ( stateActual == State.VERIFY_CODE ) {
            animationUtil.animSlideOutLeft(llShowNumber);
            animationUtil.animSlideOutLeft(llTypeNumber);
            animationUtil.animSlideInRight(llVerifyCode);
        }
    }

    /**
     * Countries popup dialog can show only once after clicked to avoid multiple dialog instances created.
     */
    private void etCountryPrefixTouched() {
        if (!isDialogCountryVisible) {
            isDialogCountryVisible = true;
            showCountryDialog();
        }
    }

    /**
     * Inform presenter, that request for verification code
     * needs to be performed.
     */
    private void btnSendVerificationCodeClicked() {
        keyboard.dismissSoftKeyboard(getActivity());

        // Parsed once here and kept for etVerifyCodeClicked.
        phoneNumber = getPhoneNumber();

        // Connectivity is checked before the presenter is called, so offline no request is made
        // and a snackbar is shown instead.
        if (internetConnectionUtil.isDeviceOnline()) {
            presenter.requestVerificationCode(validationUtils.formatPhoneNumber(phoneNumber));

        } else {
            showSnackbarNoInternet();
        }
    }

    /**
     * Informs presenter, that verification code needs to be
     * checked with remote server.
     */
    private void etVerifyCodeClicked() {
        keyboard.dismissSoftKeyboard(getActivity());

        if (internetConnectionUtil.isDeviceOnline()) {
            // Uses the phoneNumber stored during the send step, not the current contents of
            // etNumber.
            presenter.verifyCode(validationUtils.formatPhoneNumber(phoneNumber), getETVal(etVerifyCode));

        } else {
            showSnackbarNoInternet();
        }
    }
    // endregion
}
