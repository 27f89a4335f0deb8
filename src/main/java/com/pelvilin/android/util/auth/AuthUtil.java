/*
 * Static helpers for a patient's strong authentication: whether session authentication is on,
 * whether a package is installed, and which label and app package match the profile's auth method
 * string.
 */
package com.pelvilin.android.util.auth;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.util.guava.Strings;

public class AuthUtil {
    public static String PELVILIN_PACKAGE = "com.pelvilin.android";
    public static String PACKAGE_NAME_S_BANK_ID = "com.bankid.bus";

    public static Boolean needsToAuth(Patient user) {
        return user.profile().sessionAuthenticationEnabled();
    }

    public static Boolean isAppInstalled(Context ctx, String packageName) {
        final PackageManager pm = ctx.getPackageManager();
        try {
            // Used only as an existence probe: getPackageInfo throws NameNotFoundException for a
            // package that is not installed, which maps to false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAuthMethodName(Patient patient) {
        String name = "";
        // A null or empty method, or any value other than the three cases, leaves the name as an
        // empty string. Both BankID variants share one label.
        if (!Strings.isNullOrEmpty(patient.profile().strongAuthMethod())) {
            switch (patient.profile().strongAuthMethod()) {
                case "tupas":
                    name = "Tupas";
                    break;
                case "bankid-se":
                    name = "BankID";
                    break;
                case "bankid-no":
                    name = "BankID";
                    break;
            }
        }
        return name;
    }

    public static String getAuthMethodAppID(Patient patient) {
        String id;
        // Only "bankid-se" maps to the BankID app package; every other method, and a missing one,
        // falls back to this app's own package.
        if (!Strings.isNullOrEmpty(patient.profile().strongAuthMethod())) {
            switch (patient.profile().strongAuthMethod()) {
                case "bankid-se":
                    id = PACKAGE_NAME_S_BANK_ID;
                    break;
                default:
                    id = PELVILIN_PACKAGE;
                    break;
            }
        } else {
            id = PELVILIN_PACKAGE;
        }
        return id;
    }
}
