/*
 * Stand-in for Google Analytics' CampaignTrackingReceiver (com.google.android.gms.analytics), which reads
 * the install referrer for the analytics service. The app's own InstallReferrerReceiver forwards the
 * broadcast here; this one ignores it.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
