/*
 * Runs a strong-authentication flow through the BankID app on behalf of an activity. doBankIdAuth
 * checks that the required app is installed, shows a blocking progress dialog and requests an
 * order with step1; a parsed reply launches the BankID app with its auto-start token. When the
 * caller then calls startCollectCall, step2 posts the order reference to the collect URL and step3
 * fetches the complete URL, which yields SAML data that the patient API exchanges for a
 * strong-auth token. The fields signicatResponse, progressDialog and sbidClientStarted carry state
 * between these steps, so startCollectCall needs a prior successful doBankIdAuth. Success stores
 * the token, flags the session and posts an AUTH_SUCCESSFUL event; each failure goes through
 * handleError.
 */
package com.pelvilin.android.auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.pelvilin.android.PelvilinApp;
import com.pelvilin.android.R;
import com.pelvilin.android.api.auth.SignicatAPI;
import com.pelvilin.android.api.auth.model.PelviLinStrongAuthToken;
import com.pelvilin.android.api.auth.model.SignicatCollectCall;
import com.pelvilin.android.api.auth.model.SignicatComplete;
import com.pelvilin.android.api.auth.model.SignicatResponse;
import com.pelvilin.android.api.auth.model.SignicatSAML;
import com.pelvilin.android.api.pelvilin.PatientApi;
import com.pelvilin.android.core.UserSession;
import com.pelvilin.android.ui.common.activity.BaseActivity;
import com.pelvilin.android.util.PelvilinPreferences;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.auth.AuthUtil;
import com.pelvilin.android.util.fragment.EventManager;
import com.pelvilin.android.util.networking.NetworkUtils;
import com.pelvilin.android.util.rxevents.RxEvent;
import com.pelvilin.android.util.rxevents.RxPramsOnAuthSuccess;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SignicatSwedishBankId {


    /**
     * The injected fields stay null until the constructor asks the application graph to fill them.
     */
    @Inject
    SignicatAPI signicatAPI;

    @Inject
    PatientApi patientApi;

    @Inject
    Gson gson;

    @Inject
    PelvilinPreferences pelvilinPreferences;

    @Inject
    UserSession userSession;

    @Inject
    EventManager eventManager;


    /**
     * Parsed reply of step1, holding the auto-start token, collect URL and order reference that
     * later steps read; it is null until a reply parses.
     */
    public SignicatResponse signicatResponse = null;

    /**
     * Set once the BankID app has been launched. A success or handleError resets it.
     */
    public boolean sbidClientStarted = false;
    /**
     * Created in doBankIdAuth and not cancelable, so only the success path, the service-error path
     * and handleError close it.
     */
    private ProgressDialog progressDialog;
    /**
     * Wrapped into the success broadcast; handleError replaces it with an empty RxEvent.
     */
    private RxEvent onSuccessEvent;
    private BaseActivity activity;


    public SignicatSwedishBankId(BaseActivity activity, RxEvent onSuccessEvent) {
        // Injection has to run first, because every injected field is null before this call.
        PelvilinApp.getInstance().applicationGraph.inject(this);
        this.activity = activity;
        this.onSuccessEvent = onSuccessEvent;
    }

    public void doBankIdAuth() {
        // The app id comes from the session patient's auth method. If that app is missing, the
        // user only gets an install prompt and no request is sent.
        if (!AuthUtil.isAppInstalled(activity, AuthUtil.getAuthMethodAppID(userSession.getPatient()))) {
            activity.showSnackbarInstallApp(AuthUtil.getAuthMethodAppID(userSession.getPatient()));
        } else {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle(activity.getString(R.string.authenticating_title));
            progressDialog.setMessage(activity.getString(R.string.authenticating_message));
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Step1 runs on the io scheduler and its result is delivered on the main thread,
            // because the handlers touch the dialog and the activity.
            Subscription subs = signicatAPI.step1("SIGNICAT_APP_ID_PLACEHOLDER")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SafeObserver<ResponseBody>() {
                        @Override
                        public void onSafeNext(ResponseBody value) {
                            handleAuthResponse(NetworkUtils.responseBodyToString(value));
                        }

                        @Override
                        public void onSafeError(Throwable e) {
                            handleError();
                        }
                    });

            // Each step adds its subscription to the same activity subscription collection.
            activity.subscriptions.add(subs);
        }

    }

    /**
     * A null result or a parse exception goes to handleError. An error object in the reply shows
     * its message and closes the dialog, but unlike handleError it neither clears the flags nor
     * broadcasts AUTH_FAILED. Otherwise the BankID app is launched.
     */
    private void handleAuthResponse(String authResponse) {
        try {
            signicatResponse = gson.fromJson(authResponse, SignicatResponse.TYPE);
            if (signicatResponse == null) {
                handleError();
                return;
            }
        } catch (Exception e) {
            handleError();
            return;
        }
        if (signicatResponse.error == null) {
            createAndStartSbidIntent(signicatResponse);
        } else {
            progressDialog.dismiss();
            activity.showSnackbarLong(signicatResponse.error.message);
        }
    }

    // opens the BankID app and starts authentication process.
    private void createAndStartSbidIntent(SignicatResponse signicatResponse) {
        // Explicit intent aimed at the BankID package, whose data URI carries the auto-start token
        // from step1; the result returns to the activity with request code 0.
        Intent startIntent = new Intent();
        startIntent.setPackage("com.bankid.bus");
        startIntent.setAction(Intent.ACTION_VIEW);
        startIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        startIntent.setType("bankid");
        startIntent.setData(Uri.parse("bankid://autostarttoken=" + signicatResponse.autoStartToken + "&redirect=null "));
        activity.startActivityForResult(startIntent, 0);
        // Set only after the launch; the progress dialog stays open while the user is in the
        // BankID app.
        sbidClientStarted = true;
    }

    /**
     * Step2 posts the order reference to the collect URL from step1. If signicatResponse is still
     * null, reading collectUrl throws a NullPointerException.
     */
    public void startCollectCall() {
        Subscription subs = signicatAPI.step2(signicatResponse.collectUrl, new SignicatCollectCall(signicatResponse.orderRef))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<ResponseBody>() {
                    @Override
                    public void onSafeNext(ResponseBody value) {
                        handleCollectCallResponse(NetworkUtils.responseBodyToString(value));
                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        handleError();
                    }
                });

        activity.subscriptions.add(subs);

    }

    /**
     * A null result or a parse exception goes to handleError; any other collect reply moves
     * straight on to the complete call.
     */
    private void handleCollectCallResponse(String answer) {
        try {
            SignicatComplete signicatComplete;
            signicatComplete = gson.fromJson(answer, SignicatComplete.TYPE);
            if (signicatComplete != null) {
                startCompleteCall(signicatComplete);
            } else {
                handleError();
            }
        } catch (Exception e) {
            handleError();
        }
    }

    /**
     * Step3 fetches the complete URL given in the collect reply; unlike step1 and step2, it
     * subscribes on a new thread rather than the io scheduler.
     */
    private void startCompleteCall(SignicatComplete signicatComplete) {
        Subscription subs = signicatAPI.step3(signicatComplete.completeUrl)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<ResponseBody>() {
                    @Override
                    public void onSafeNext(ResponseBody value) {
                        handleCompleteCall(NetworkUtils.responseBodyToString(value));
                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        handleError();
                    }
                });

        activity.subscriptions.add(subs);

    }

    /**
     * The parsed SAML reply is handed to the token exchange; null or unparsable text goes to
     * handleError.
     */
    private void handleCompleteCall(String answer) {
        try {
            SignicatSAML signicatSAML = gson.fromJson(answer, SignicatSAML.TYPE);
            if (signicatSAML != null) {
                getPelvilinAuthToken(signicatSAML);
            } else {
                handleError();
            }
        } catch (Exception e) {
            handleError();
        }
    }

    /**
     * Sends the SAML response and target, together with the stored device token, to the patient
     * API in exchange for a strong-auth token.
     */
    public void getPelvilinAuthToken(SignicatSAML signicatSAML) {
        Subscription subs = patientApi.authenticateBankID(signicatSAML.SAMLResponse, signicatSAML.target, pelvilinPreferences.getDeviceToken())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<PelviLinStrongAuthToken>() {
                    @Override
                    public void onSafeNext(PelviLinStrongAuthToken value) {
                        // Success order: store the token, mark the session strongly authenticated,
                        // clear the launch flag, close the dialog, then announce success.
                        pelvilinPreferences.setStrongAuthToken(value.strongAuthenticationToken);
                        userSession.setUserStronglyAuthentificated(true);
                        sbidClientStarted = false;
                        progressDialog.dismiss();
                        broadcastOnSuccessEvent();
                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        handleError();
                    }
                });

        activity.subscriptions.add(subs);

    }

    private void broadcastOnSuccessEvent() {
        // Wraps the caller's success event in an event labelled AUTH_SUCCESSFUL, which is handed
        // to the user session.
        RxEvent rxEvent = new RxEvent();
        rxEvent.setLabel("AUTH_SUCCESSFUL");
        rxEvent.setPrams(new RxPramsOnAuthSuccess(onSuccessEvent));

        userSession.setEvents(rxEvent);

    }

    /**
     * Shared failure path for every step. It shows a generic error, closes the dialog, clears the
     * launch flag, swaps the success event for an empty one and broadcasts AUTH_FAILED. It relies
     * on progressDialog, which doBankIdAuth sets before the first request.
     */
    private void handleError() {
        activity.showSnackbarLong(activity.getString(R.string.err_occurred));
        progressDialog.dismiss();
        sbidClientStarted = false;
        onSuccessEvent = new RxEvent();
        eventManager.broadcastSpecialEvent("AUTH_FAILED");
    }

}
