/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics.Tracker). It accepts the
 * settings and hits and sends nothing.
 */
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void setScreenName(String screenName) {
    }

    public void setClientId(String clientId) {
    }

    public void setCampaignParamsOnNextHit(Uri uri) {
    }

    public void send(Map<String, String> params) {
    }
}
