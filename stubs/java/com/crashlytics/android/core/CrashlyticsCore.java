/*
 * Stand-in for Crashlytics' core kit (com.crashlytics.android.core.CrashlyticsCore), reached through
 * Crashlytics.getInstance().core. It accepts the user details and reports nothing.
 */
package com.crashlytics.android.core;

public class CrashlyticsCore {

    public void setUserIdentifier(String identifier) {
    }

    public void setUserName(String name) {
    }
}
