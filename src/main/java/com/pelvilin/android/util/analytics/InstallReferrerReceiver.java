/*
 * Handles the install-referrer broadcast. The intent first goes unchanged to the Mixpanel and
 * Google Analytics campaign receivers. Then the "referrer" extra is read and parsed as a query
 * string. Its utm_source and utm_content values and the referrer as a URI go to a new
 * AnalyticsManager, which is flushed at the end.
 */
package com.pelvilin.android.util.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.pelvilin.android.PelvilinApp;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import timber.log.Timber;

public class InstallReferrerReceiver extends BroadcastReceiver {
    /**
     * Splits on "&" and cuts each pair at its first "=", URL-decoding both sides as UTF-8. So
     * "utm_source=a&utm_content=b%20c" gives {utm_source=a, utm_content=b c} in input order, and a
     * repeated key keeps its last value. A pair with no "=" makes indexOf return -1, and
     * substring(0, -1) then throws.
     */
    public static Map<String, String> splitQuery(String url) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<>();
        String[] pairs = url.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
                    URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Track referrer through Mixpanel
        new com.mixpanel.android.mpmetrics.InstallReferrerReceiver().onReceive(context, intent);

        // Track referrer through Google Analytics
        new CampaignTrackingReceiver().onReceive(context, intent);

        Bundle extras = intent.getExtras();

        if (extras == null) {
            Timber.d("Referral empty extras");
            return;
        }

        String referrer = extras.getString("referrer");

        if (referrer == null) {
            Timber.d("Referral no referrer");
            return;
        }

        // Starts empty so that a parse failure leaves no parameters; both utm lookups then give
        // null and the receiver still runs to the end.
        Map<String, String> parameters = new HashMap<>();
        try {
            parameters = splitQuery(referrer);
        } catch (Exception e) {
            Timber.e(e, "Referral parsing failed");
            e.printStackTrace();
        }

        final String utm_source = parameters.get("utm_source");
        final String utm_content = parameters.get("utm_content");

        Log.d( "Referral",String.format("Received referral information source %s content %s", utm_source, utm_content));

        AnalyticsManager analyticsManager = new AnalyticsManager(PelvilinApp.getInstance());
        analyticsManager.setReferralParameter(utm_source, utm_content);
        analyticsManager.setCampaingParameter(Uri.parse(referrer));
        analyticsManager.flush();
    }
}
