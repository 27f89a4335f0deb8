/*
 * Shows the new patient account form and passes its actions to RegisterPresenter, which makes the
 * network calls. onCreateView binds the views and captures the locale, then initUI fills in the
 * email and country and builds a reactive chain. That chain enables the register button only while
 * every input check passes and the terms box is ticked. Clicks hand the field values and locale to
 * the presenter, which answers through startWebActivity or the inherited busy and error calls.
 * Terms and privacy acceptance are written to preferences each time the checkbox changes, which is
 * why the cancel path asks the presenter to clear them.
 */
package com.pelvilin.android.ui.signin.register;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.ui.common.widget.CountrySelectionDialog;
import com.pelvilin.android.ui.web.WebViewActivity;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.Country;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.ui.RxViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.subscriptions.CompositeSubscription;

/**
 * Frag for registering a new patient account.
 */
public class RegisterFrag extends BaseFrag<RegisterPresenter> implements RegisterContract.View {
    @BindView(R.id.et_email)
    EditText etEmail;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.tv_country) TextView tvCountry;

    @BindView(R.id.cb_sign_up_terms)
    CheckBox cbTerms;

    @BindView(R.id.btn_register)
    Button btnRegister;

    @BindView(R.id.tv_sign_up_terms)
    TextView tvTerms;

    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    /**
     * Device locale read once in onCreateView; its language code is sent with the registration
     * request.
     */
    private Locale userLocale;

    public RegisterFrag() {
    }

    public static RegisterFrag newInstance() {
        return new RegisterFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sign_up, container, false);
        // Binding must come before initUI, which reads the bound fields; the returned unbinder is
        // kept in the inherited field.
        unbinder = ButterKnife.bind(this, view);
        userLocale = getResources().getConfiguration().locale;
        initUI();
        //report event
        analyticsManager.trackRegistrationScreen();
        return view;
    }

    @Override
    public void startWebActivity(String url){
        // The presenter calls this from an asynchronous callback, so the fragment may already be
        // detached; getActivity would then give no context for the Intent.
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // The address travels under the "url" key, which the receiving activity has to use to
            // read it.
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    protected View getLayoutContainer() {
        return llContainer;
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick(View v){
        // Clears the acceptance flags that the checkbox stream wrote, so the stored values match
        // an unticked box after leaving.
        presenter.resetRegistrationForm();
        goBack();
    }

    @OnClick(R.id.tv_country)
    void onCountryClick(View v){
        showCountryDialog();
    }

    @OnClick(R.id.tv_sign_up_terms)
    void onTermsClick(View v){
        presenter.resolveTermsUrl();
    }

    @OnClick(R.id.btn_register)
    void onRegisterClick(View v){
        // The button is only enabled by the combined stream in registerButtonObservable, and the
        // presenter still checks connectivity before any request.
        presenter.doPatientRegistration(getETVal(etEmail), getETVal(etPassword), userLocale);
    }

    @OnCheckedChanged(R.id.chb_show_password)
    public void onShowPassword(boolean checked) {
        // A null transformation method shows the password as plain text; a fresh
        // PasswordTransformationMethod masks it again.
        if (checked) etPassword.setTransformationMethod(null);
        else etPassword.setTransformationMethod(new PasswordTransformationMethod());
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private Methods
    ///////////////////////////////////////////////////////////////////////////

    private void initUI(){
        swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);
        // Disabled so a pull gesture does nothing on this form.
        swipeRefreshLayout.setEnabled(false);
        String savedEmail = preferences.getSavedSignUpEmail();
        // A saved sign-up email wins; the Google account email is used only when the saved one is
        // null or empty.
        if(Strings.isNullOrEmpty(savedEmail)){
            savedEmail = device.getGoogleAccountEmail();
        }
        etEmail.setText(savedEmail);

        // Starts disabled; the stream set up at the end of initUI controls it from then on.
        btnRegister.setEnabled(false);
        // Unticked on each creation, so the acceptance flags that the checkbox stream writes start
        // as false.
        cbTerms.setChecked(false);

        // An empty language plus the stored country code gives a Locale whose getDisplayCountry is
        // the country name in the default locale, e.g. "DE" shows as "Germany" on an English
        // device.
        tvCountry.setText(new Locale("", preferences.getUserCountryCode()).getDisplayCountry());

        //underline Terms of service text
        tvTerms.setPaintFlags(tvTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Called last so the email field and checkbox already hold their starting values when the
        // streams first read them.
        registerButtonObservable();
    }

    /**
     * Merges four Boolean sources into the register button's enabled state. combineLatest emits
     * nothing until every source has emitted once, then recomputes on each change. Example: valid
     * email, long enough password, non-empty password and ticked box give true; unticking then
     * gives false and disables the button.
     */
    private void registerButtonObservable(){
        //-------------------- rxJava combineLatest register button with View.verifyInput()  --------------------\\
        List<Observable<Boolean>> observableList = new ArrayList<>();
        // Email validity also drives the inline error: false sets the message, true clears it.
        observableList.add(RxViewUtils.verifyInput(etEmail, RxViewUtils.checkEmail())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isValid) {
                        etEmail.setError(isValid ? null : getResources().getString(R.string.error_incorrect_email));
                    }
                }));
        // Because the first value is skipped, combineLatest cannot emit until the user edits the
        // password, so the button stays disabled until then.
        observableList.add(RxViewUtils.verifyInput(etPassword, RxViewUtils.checkPassword()).skip(1) //SKIP INITIAL VALUE
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isValid) {
                        etPassword.setError(isValid ? null : getResources().getString(R.string.error_incorrect_too_short_password));
                    }
                }));
        // A second password check without delay; it must also be true before the button can be
        // enabled.
        observableList.add(RxViewUtils.verifyInputNoDelay(etPassword, RxViewUtils.checkText(0)));

        //Check Terms&Condition
        observableList.add(RxCompoundButton.checkedChanges(cbTerms)
                .map(new Func1<Boolean, Boolean>() {
                    @Override public Boolean call(Boolean isChecked) {
                        // Side effect inside map: each tick change is stored as both privacy and
                        // terms acceptance before the value joins the combination.
                        preferences.setPrivacyAccepted(isChecked);
                        preferences.setTermsAccepted(isChecked);
                        return isChecked;
                    }
                }));

        CompositeSubscription subscriptions = new CompositeSubscription();
        subscriptions.add(
                Observable.combineLatest(observableList, new FuncN<Boolean>() {
                    @Override public Boolean call(Object... objects) {
                        for(Object isValid: objects){
                            // Every element is a Boolean because all four sources emit Booleans;
                            // the first false ends the loop.
                            if(!(Boolean) isValid){
                                return false;
                            }
                        }
                        return true;
                    }
                }).subscribe(new SafeObserver<Boolean>() {
                    @Override public void onSafeNext(Boolean value) {
                        btnRegister.setEnabled(value);
                    }
                }));

        // The composite is added to the inherited listSubscriptions so the subscription is not
        // left unreferenced.
        listSubscriptions.add(subscriptions);
        //-------------------------------------------------------------------------------\\
    }

    private void showCountryDialog(){
        CountrySelectionDialog dialog = new CountrySelectionDialog(getActivity());
        dialog.setOnCountrySelectListener(new CountrySelectionDialog.OnCountrySelectListener() {
            // The stored code is what the presenter later sends for the terms lookup and the
            // registration request, so both change with this choice.
            @Override public void onCountrySelect(Country country) {
                preferences.setUserCountryCode(country.getCode());
                tvCountry.setText(country.getName());
            }
        });
        dialog.show();
    }
}
