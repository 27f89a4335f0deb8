/*
 * Removes any leading run of digits from a message, e.g. "404Not found" becomes "Not found"; a
 * message without leading digits comes back unchanged.
 */
package com.pelvilin.android.util.networking;

public class ErrorStringUtil {

    public static String parseErrorMsg(String message) {
        return message.replaceAll("^[0-9]*", "");
    }
}
