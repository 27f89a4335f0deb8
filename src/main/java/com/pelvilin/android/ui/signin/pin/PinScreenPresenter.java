/*
 * Drives PIN sign-in: start tells the view its mode, and the view sends back either a new PIN to
 * encrypt the password under or a PIN to check. Checking uses the older hash scheme while a hash
 * is still stored, moving the password to the crypto manager's scheme on success; otherwise the
 * crypto manager decrypts the password. A recovered password reaches signIn, which reuses a live
 * token or logs in again. Crypto runs on the computation scheduler, network calls on io, and
 * results return on the main thread before touching the view.
 */
package com.pelvilin.android.ui.signin.pin;

import com.annimon.stream.Optional;
import com.crashlytics.android.Crashlytics;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.LoginData;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.security.CryptoUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PinScreenPresenter extends BasePresenter<PinScreenContract.View> implements PinScreenContract.Presenter {

    private final boolean isPinVerify;

    public PinScreenPresenter(PinScreenContract.View view, boolean isPinVerify) {
        super(view);
        this.isPinVerify = isPinVerify;
        // Registers with the view here, so the view already holds its presenter when start calls
        // init.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.init(isPinVerify);
    }

    /**
     * End step for setting a new PIN; the same event follows a successful sign-in.
     */
    public void showNextScreen() {
        view.dismissSoftKeyboard();
        eventManager.broadcastSpecialEvent("LAUNCH_PATIENT_ACTIVITY");
    }


    /**
     * The authentication time is recorded before encryption finishes. An error moves on as a
     * false result does.
     */
    public void newPinCode(String code) {
        view.removeFocusFromEditText();
        preferences.setLastAuthenticationTime();
        // Encrypts the password the crypto manager already holds under the new PIN.
        cryptoManager.setPinCodeAsObservable(code, cryptoManager.password)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<Boolean>() {
                    @Override
                    public void onSafeNext(Boolean isGreatSuccess) {
                        // Moves on first; a false result only adds an error toast.
                        showNextScreen();
                        if (!isGreatSuccess) {
                            view.showToast(R.string.err_occurred);
                        }
                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        Timber.e(e, "error generating key");
                        showNextScreen();
                        view.showToast(R.string.err_occurred);
                    }
                });
    }

    /**
     * Method which tries to decrypt the password with the input which the user introduced here
     */
    public void verifyCode(String pinCode) {
        // A non-empty stored hash means this user's PIN is still under the older scheme.
        if (!Strings.isNullOrEmpty(preferences.getPinCode())) {
            checkOldPin(pinCode);
        } else {
            cryptoManager.verifyPinAsObservable(pinCode)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SafeObserver<Optional<String>>() {
                        @Override
                        public void onSafeNext(Optional<String> value) {
                            // A present value is the decrypted password: the failure counter goes
                            // back to 0 and sign-in starts. An empty value counts as a wrong code.
                            if (value.isPresent()) {
                                view.dismissSoftKeyboard();
                                view.setInfo(R.string.pin_code_correct);
                                view.showStatus(R.string.pin_code_correct);
                                preferences.setPinAttempts(0);
                                preferences.setLastAuthenticationTime();
                                signIn(value.get());
                            } else {
                                view.handleWrongCode();
                            }
                            onCompleted();
                        }

                        @Override
                        public void onSafeError(Throwable e) {
                            Timber.e(e, "erorr comparing two keys");
                            // A crypto error also counts as a failed attempt.
                            view.handleWrongCode();
                        }
                    });
        }
    }

    @Deprecated
    private void checkOldPin(String pinCode) {
        // Hashes the typed PIN with the device's unique id for comparison with the stored hash.
        CryptoUtils.getObservableHash(pinCode, preferences.uniqueId())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<String>() {
                    @Override
                    public void onSafeNext(String code) {
                        if (code.equals(preferences.getPinCode())) {
                            // The stored hash is the key for decrypting the stored password.
                            String decryptedPsswd = CryptoUtils.getDecryptedPassword(preferences.getPinCode(), preferences.getPassword());
                            encryptPasswordWithOldPin(pinCode, decryptedPsswd);
                        } else {
                            view.handleWrongCode();
                        }
                        onCompleted();
                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        Timber.e(e, "erorr comparing two keys");
                        view.handleWrongCode();
                    }
                });
    }

    @Deprecated
    private void encryptPasswordWithOldPin(String pinCode, String password) {
        cryptoManager.setPinCodeAsObservable(pinCode, password)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<Boolean>() {
                    @Override
                    public void onSafeNext(Boolean isGreatSuccess) {
                        // The old hash is cleared only on success, so later checks go through
                        // verifyPinAsObservable; on false the hash stays and the next check
                        // repeats this move.
                        if (isGreatSuccess) {
                            view.dismissSoftKeyboard();
                            view.setInfo(R.string.pin_code_correct);
                            view.showStatus(R.string.pin_code_correct);
                            preferences.setPinAttempts(0);
                            preferences.setLastAuthenticationTime();
                            preferences.setPinCode(null);
                        }
                        // Sign-in proceeds whatever the result, since the password is already
                        // decrypted.
                        signIn(password);
                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        Timber.e(e, "error generating key");
                        // As for a false result: the old hash is kept and sign-in goes ahead.
                        signIn(password);
                    }
                });
    }

    public void logInUser(String decryptedPsswd) {
        String username = preferences.getUserName();
        String deviceToken = preferences.getDeviceToken();
        String stronglyAuthToken = preferences.getStrongAuthToken();
        patientApi.loginPatient(username, decryptedPsswd, deviceToken, stronglyAuthToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<LoginData>() {
                    @Override
                    public void onSafeError(Throwable e) {
                        Timber.d("Login unsuccessful");
                        // A failed login sends the view back instead of showing an error.
                        view.goBack();
                    }

                    @Override
                    public void onSafeNext(LoginData loginData) {
                        Timber.d("Login successful");
                        analyticsManager.sendLogin(loginData);
                        // Session flag, login data and token are all stored before the launch
                        // event is broadcast.
                        userSession.setUserStronglyAuthentificated(loginData.isStronglyAuthenticated());
                        Crashlytics.setUserEmail(username);
                        Crashlytics.setUserName(username);
                        preferences.setLoginData(loginData);
                        preferences.setToken(loginData.token());
                        eventManager.broadcastSpecialEvent("LAUNCH_PATIENT_ACTIVITY");
                    }
                });
    }

    public void signIn(String password) {
        view.dismissSoftKeyboard();
        // Cookies are cleared before either request is made.
        pelvilinCookieJar.clear();
        Timber.d("Try signin");
        // Expired login data goes straight to a full login. Otherwise the stored token is pinged:
        // success launches the patient screen at once, and any error falls back to logging in with
        // the password.
        if (preferences.getLoginData().isExpired()) {
            logInUser(password);
        } else {
            patientApi.pingLoginStatus(preferences.getToken())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SafeObserver<LoginData>() {
                        @Override
                        public void onSafeNext(LoginData value) {
                            eventManager.broadcastSpecialEvent("LAUNCH_PATIENT_ACTIVITY");
                        }

                        @Override
                        public void onSafeError(Throwable e) {
                            logInUser(password);
                        }
                    });
        }
    }

}
