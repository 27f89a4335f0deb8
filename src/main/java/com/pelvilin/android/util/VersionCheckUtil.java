package com.pelvilin.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

import timber.log.Timber;

public class VersionCheckUtil {

    /**
     * @return the installed app's versionCode, or 0 if the package cannot be read
     */
    public static int getCurrentAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "Package not found");
            return 0;
        }
    }
}
