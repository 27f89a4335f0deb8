/*
 * Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), the crash reporting kit, whose real
 * counterpart sends reports to its service and needs Fabric set up first. This one needs no setup, accepts
 * the user details and reports nothing.
 */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {

    private static final Crashlytics INSTANCE = new Crashlytics();

    public final CrashlyticsCore core = new CrashlyticsCore();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public static void setUserEmail(String email) {
    }

    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserName(String name) {
    }
}
