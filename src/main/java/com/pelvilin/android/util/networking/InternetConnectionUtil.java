/*
 * Reports whether the device has an active network that is connected or connecting, using the
 * ConnectivityManager from the stored context.
 */
package com.pelvilin.android.util.networking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnectionUtil {

    private Context ctx;

    public InternetConnectionUtil(Context ctx){
        this.ctx = ctx;
    }

    public boolean isDeviceOnline() {
        boolean isOnline = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // The active network info is null when no network is active. A network that is still
            // connecting also counts as online.
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                isOnline = true;
            }
        } catch (Exception ignored) {
        }
        // Stays false if anything above throws, for example when the context is null.
        return isOnline;
    }
}
