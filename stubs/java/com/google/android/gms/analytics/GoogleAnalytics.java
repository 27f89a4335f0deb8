/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics), part of Google Play
 * services, whose real counterpart sends hits to the analytics service. This one only hands out trackers
 * that send nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
