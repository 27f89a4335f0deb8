package com.pelvilin.android.gcm;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.pelvilin.android.util.SafeObserver;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Gets the push token for a sender through Play services, off the main thread, and hands it to a
 * DeviceTokenStorage.
 */
public class GcmRegistrationService {

    public void registerDevice(Context context, String senderId, DeviceTokenStorage deviceTokenStorage) {
        final Context appContext = context.getApplicationContext();
        Observable.fromCallable(() -> InstanceID.getInstance(appContext)
                .getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE))
                .subscribeOn(Schedulers.io())
                .subscribe(new SafeObserver<String>() {
                    @Override
                    public void onSafeNext(String token) {
                        deviceTokenStorage.storeToken(token);
                    }
                });
    }
}
