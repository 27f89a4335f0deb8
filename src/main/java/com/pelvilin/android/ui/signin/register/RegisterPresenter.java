/*
 * Runs the registration screen's actions: fetching the localized terms URL and submitting a new
 * patient account. Each request runs on an io thread, and its result comes back on the main thread
 * to the view. A successful registration stores the token, login data, email and password, clears
 * the acceptance flags and asks the event manager for the PIN screen. Errors are turned into a
 * message for the view, or into a fixed page for the terms lookup.
 */
package com.pelvilin.android.ui.signin.register;

import com.pelvilin.android.api.pelvilin.model.LocalizedResources;
import com.pelvilin.android.api.pelvilin.model.LoginData;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.networking.ErrorStringUtil;
import com.pelvilin.android.util.rxevents.RxPramsPin;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter{

    public RegisterPresenter(RegisterContract.View view) {
        super(view);
        // Registers itself with the view here, so constructing the presenter is enough to connect
        // the pair.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    public void resolveTermsUrl(){
        view.dismissSoftKeyboard();

        String country = preferences.getUserCountryCode();
        // The lookup uses the stored country code and the device default language, not the locale
        // the fragment captured.
        patientApi.tosURL(country, Locale.getDefault().getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<LocalizedResources>() {
                    @Override public void onSafeNext(LocalizedResources localizedResources) {
                        view.startWebActivity(localizedResources.terms());
                    }

                    @Override public void onSafeError(Throwable e) {
                        // On any lookup error a fixed terms address is opened, so the tap still
                        // leads to a page.
                        view.startWebActivity("https://app.example/terms");
                    }
                });
    }

    /**
     * Also called after a successful registration, so both cancel and success leave the flags
     * false.
     */
    public void resetRegistrationForm(){
        preferences.setPrivacyAccepted(false);
        preferences.setTermsAccepted(false);
    }

    public void doPatientRegistration(String userName, String password, Locale locale) {
        // The connectivity check comes first; when offline, only a snackbar is shown and no
        // request starts.
        if (internetConnectionUtil.isDeviceOnline()) {
            onRegisterClick(userName, password, locale);
        } else {
            view.showSnackbarNoInternet();
        }
    }

    private void onRegisterClick(final String email, final String password, Locale locale) {
        // Puts the view into its busy state; both the success and error paths below end it.
        view.isOngoingAPICall(true);
        Timber.d("onRegisterClick %s ,%s ,%s", email, preferences.getUserCountryCode(), locale.getLanguage());
        patientApi.registerPatient(email, password, preferences.getUserCountryCode(),
                locale.getLanguage(), analyticsManager.getMixpanelId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<LoginData>() {
                    @Override public void onSafeNext(LoginData loginData) {
                        handleResponse(loginData, email, password);
                    }

                    @Override public void onSafeError(Throwable e) {
                        Timber.d("onRegisterClick onSafeError");
                        // ErrorStringUtil turns the exception message into the text handed to the
                        // view.
                        view.isOngoingAPICall(false, ErrorStringUtil.parseErrorMsg(e.getMessage()));
                    }
                });
    }

    /**
     * Session data is stored before the PIN screen is requested, and the busy state is cleared
     * last.
     */
    private void handleResponse(LoginData loginData, String email, String password) {
        Timber.d("onRegisterClick onSafeNext");
        preferences.setLastAuthenticationTime();
        preferences.setToken(loginData.token());
        preferences.setLoginData(loginData);
        preferences.saveSignInEmail(email);
        preferences.setUsername(email);
        cryptoManager.password = password;
        analyticsManager.sendRegistration(loginData);
        resetRegistrationForm();
        eventManager.showPinScreenFragment(RxPramsPin.NEW_CODE); //TODO what if error comes?
        view.isOngoingAPICall(false);
    }
}
