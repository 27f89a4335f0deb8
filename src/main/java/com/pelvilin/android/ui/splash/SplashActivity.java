/*
 * Decides where the app goes at launch. When online, it asks the server whether a forced upgrade
 * is needed, then checks the stored login data and pings the login status with the saved token. It
 * finally replaces itself with the update, signed-out or patient screen. Being offline, an expired
 * login, a failed ping, or a last authentication more than 15 minutes old all lead to the
 * signed-out screen, while a failed or timed-out version check just moves on to the sign-in
 * checks. Both network calls run on the io scheduler, give up after one second and deliver their
 * result on the main thread.
 */
package com.pelvilin.android.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.LoginData;
import com.pelvilin.android.api.pelvilin.model.VersionCheck;
import com.pelvilin.android.ui.common.activity.BaseActivity;
import com.pelvilin.android.ui.main.PatientActivity;
import com.pelvilin.android.ui.signin.SignedOutActivity;
import com.pelvilin.android.ui.signin.update.UpdateActivity;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.VersionCheckUtil;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Network results are delivered on the main thread after onCreate has returned, so the
        // deep link below is recorded before any online navigation happens.
        checkUserLoginAndAppVersion();

        deepLinkHandler.set(getIntent());
        analyticsManager.trackSplashScreen();
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void checkUserLoginAndAppVersion() {
        if (internetConnectionUtil.isDeviceOnline()) {
            checkVersion();
        } else {
            showSignedOutActivity();
        }
    }

    /**
     * Finishing first keeps the splash screen out of the back stack, so pressing back on the next
     * screen does not return here.
     */
    private void goToActivity(Intent intent) {
        finish();
        startActivity(intent);
    }

    private void checkSignin() {
        // An expired session goes straight to the signed-out screen without any network ping.
        if (preferences.getLoginData().isExpired()) {
            showSignedOutActivity();
        } else {
            checkLoginStatus();
        }
    }

    private void checkVersion() {
        patientApi.versionCheck(VersionCheckUtil.getCurrentAppVersion(this))
                .subscribeOn(Schedulers.io())
                .timeout(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<VersionCheck>() {
                    @Override
                    public void onSafeNext(VersionCheck value) {
                        if (value.forceUpgrade()) {
                            showUpdateActivity();
                        } else {
                            checkSignin();
                        }
                    }

                    @Override
                    public void onSafeError(Throwable error) {
                        Timber.d(error, "Version check Failed to retrieve version info.");
                        checkSignin();
                    }
                });
    }

    private void checkLoginStatus() {
        DateTime lastAuthenticate = preferences.getLastAuthenticationTime();
        // The cutoff is fifteen minutes before now; for example, a last authentication 20 minutes
        // ago is before the cutoff, so isTimeoutElapsed is true.
        DateTime now = DateTime.now().minusMinutes(15);
        final boolean isTimeoutElapsed = lastAuthenticate.isBefore(now);

        patientApi.pingLoginStatus(preferences.getToken())
                .subscribeOn(Schedulers.io())
                .timeout(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<LoginData>() {
                    @Override
                    public void onSafeNext(LoginData value) {
                        // The refreshed login data and token are stored even when the elapsed
                        // timeout then sends the user to the signed-out screen.
                        preferences.setLoginData(value);
                        preferences.setToken(value.token());
                        if (isTimeoutElapsed) {
                            showSignedOutActivity();
                        } else {
                            showPatientActivity();
                        }
                    }

                    @Override
                    public void onSafeError(Throwable error) {
                        showSignedOutActivity();
                    }
                });
    }

    public void showUpdateActivity() {
        Intent intent = new Intent(this, UpdateActivity.class);
        // Only the update screen adds FLAG_ACTIVITY_NEW_TASK; the other two destinations use
        // CLEAR_TOP alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        goToActivity(intent);
    }

    public void showSignedOutActivity() {
        Intent intent = new Intent(this, SignedOutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        goToActivity(intent);
    }

    public void showPatientActivity() {
        Intent intent = new Intent(this, PatientActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        goToActivity(intent);
    }

}
