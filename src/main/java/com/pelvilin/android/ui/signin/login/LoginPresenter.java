/*
 * Drives login: it validates the email and password, calls the patient API to sign in or request a
 * password reset, and updates the view. The forgotPasswordShowing flag is toggled by
 * btnResetPasswordPressed and cleared after a successful reset; it decides what the sign-in button
 * submits. Requests run on io and report back on the main thread. On a successful login, the
 * token, login data and username are stored in preferences and the password is handed to
 * cryptoManager. The next screen then depends on whether an encrypted password is stored.
 */
package com.pelvilin.android.ui.signin.login;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.LoginData;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.rxevents.RxPramsPin;
import com.pelvilin.android.util.validators.EmailValidator;

import java.util.Locale;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    /**
     * One validator is shared by every presenter instance.
     */
    private static final EmailValidator emailValidator = EmailValidator.getInstance();

    /**
     * false means login mode; true means recovery mode, with the password field collapsed.
     */
    private boolean forgotPasswordShowing = false;

    public LoginPresenter(LoginContract.View view) {
        super(view);
        // Registers this presenter with the view so the fragment's calls reach it.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }


    //--------------------------------- Reset password ---------------------------------------------

    public void btnResetPasswordPressed() {
        // The view is switched based on the current value before it flips; e.g. false shows the
        // recovery form, then the flag becomes true.
        if (forgotPasswordShowing) view.hideForgotPassword();
        else view.showForgotPassword();
        forgotPasswordShowing = !forgotPasswordShowing;
    }


    //--------------------------------------- login ------------------------------------------------

    public void bntSignInClicked(final String email, final String password, final Locale locale) {
        // Connectivity is checked first, so an offline device gets the snackbar and nothing is
        // validated.
        if (internetConnectionUtil.isDeviceOnline()) {
            if (forgotPasswordShowing) sendRecoveryEmail(email);
            else signIn(email, password, locale);
        } else view.showSnackbarNoInternet();
    }

    private void signIn(final String email, final String password, final Locale locale) {
        // The && short-circuits: an empty email with an empty password shows only the empty-email
        // error.
        if (isValidEmail(email) && isValidPassword(password)) {
            doPatientLogin(email, password, locale);
            view.dismissSoftKeyboard();
        }
    }

    private void sendRecoveryEmail(final String email) {
        if (isValidEmail(email)) {
            requestNewPassword(email);
            view.dismissSoftKeyboard();
        }
    }

    private boolean isValidPassword(final String password) {
        boolean isPasswordEmpty = TextUtils.isEmpty(password);
        if (isPasswordEmpty) view.showErrorEmptyPassword();
        return !isPasswordEmpty;
    }

    private void requestNewPassword(final String username) {
        // The progress state is turned on here; each callback turns it off with a message.
        view.isOngoingAPICall(true);
        patientApi.resetPassword(username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<ResponseBody>() {
                    @Override
                    public void onSafeError(Throwable e) {
                        Timber.i("error reset user password");
                        view.isOngoingAPICall(false, R.string.error_requesting_password_message);
                    }

                    @Override
                    public void onSafeNext(ResponseBody value) {
                        Timber.i("succesful reset user password");
                        view.isOngoingAPICall(false, R.string.succes_password_requested_message);
                        view.hideForgotPassword();
                        // The flag goes back to login mode with the form, once the request succeeded.
                        forgotPasswordShowing = false;
                    }
                });
    }

    private void doPatientLogin(final String username, final String password, final Locale locale) {
        view.isOngoingAPICall(true);
        // Crash reports are tagged with the username before the request is sent.
        Crashlytics.setUserEmail(username);
        Crashlytics.setUserIdentifier(username);
        Crashlytics.setUserName(username);
        patientApi.loginPatient(username, password, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<LoginData>() {
                    @Override
                    public void onSafeNext(LoginData loginData) {
                        onLoginSuccesfull(loginData, username, password);
                        // Navigation runs only after onLoginSuccesfull has written the
                        // preferences.
                        showNextScreenAfterLogin();
                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        // Every error, whatever its cause, is shown as incorrect credentials.
                        view.isOngoingAPICall(false, R.string.error_incorrect_credentials);
                    }
                });
    }

    private void onLoginSuccesfull(final LoginData loginData, final String username, final String password) {
        view.isOngoingAPICall(false);
        analyticsManager.sendLogin(loginData);
        Crashlytics.setUserEmail(username);
        Crashlytics.setUserName(username);

        preferences.setToken(loginData.token());
        preferences.setLastAuthenticationTime();
        preferences.setLoginData(loginData);
        preferences.setUsername(username);
        preferences.saveSignInEmail(username);
        cryptoManager.password = password;
    }

    private void showNextScreenAfterLogin() {
        // With an encrypted password already stored, the patient activity opens directly;
        // otherwise the PIN screen opens to set a new code.
        if (preferences.isPasswordEncrypted())
            eventManager.broadcastSpecialEvent("LAUNCH_PATIENT_ACTIVITY");
        else
            eventManager.showPinScreenFragment(RxPramsPin.NEW_CODE);
    }

    private boolean isValidEmail(final String username) {
        boolean isValidEmail = true;
        // Empty input is caught before the validator runs; e.g. "" shows the empty-email error,
        // while "abc" shows the incorrect-email error.
        if (TextUtils.isEmpty(username)) {
            view.showErrorEmptyEmail();
            isValidEmail = false;
        } else if (!emailValidator.isValid(username)) {
            view.showErrorIncorrectEmail();
            isValidEmail = false;
        }
        return isValidEmail;
    }
}
