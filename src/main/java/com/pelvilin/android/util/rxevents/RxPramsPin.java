/*
 * Payload with a single mode flag; the constructor takes the VERIFY (true) or NEW_CODE (false)
 * constant.
 */
package com.pelvilin.android.util.rxevents;

public class RxPramsPin extends RxPrams {
    public boolean isVerify;
    public static boolean VERIFY = true;
    public static boolean NEW_CODE = false;

    public RxPramsPin(boolean isVerify) {
        this.isVerify = isVerify;
    }
}
