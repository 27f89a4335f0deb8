/*
 * Records a new push token in three places in a fixed order: the preferences first, then
 * analytics, then a registration request that runs on the io scheduler. storeToken returns as soon
 * as the request is subscribed, without waiting for the server's reply.
 */
package com.pelvilin.android.gcm;

import com.pelvilin.android.api.pelvilin.PatientApi;
import com.pelvilin.android.util.PelvilinPreferences;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.analytics.AnalyticsManager;

import okhttp3.ResponseBody;
import rx.schedulers.Schedulers;

/**
 * Keeps the push token: stores it in the preferences and registers it with the server and with
 * analytics.
 */
public class DeviceTokenStorage {

    private PatientApi patientApi;
    private AnalyticsManager analyticsManager;
    private PelvilinPreferences preferences;

    public DeviceTokenStorage(PatientApi patientApi, AnalyticsManager analyticsManager, PelvilinPreferences preferences) {
        this.patientApi = patientApi;
        this.analyticsManager = analyticsManager;
        this.preferences = preferences;
    }

    public void storeToken(String token) {
        preferences.setDeviceToken(token);
        analyticsManager.registerDeviceToken(token);
        // The preference and analytics calls have already run, so they take effect whatever
        // happens to this request. Its response body goes to a plain SafeObserver, so the caller
        // never learns whether registration succeeded.
        patientApi.registerDevice(token)
                .subscribeOn(Schedulers.io())
                .subscribe(new SafeObserver<ResponseBody>());
    }
}
