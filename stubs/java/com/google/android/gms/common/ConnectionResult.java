/*
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common), which holds the
 * result codes of the availability check. Only SUCCESS is used.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
