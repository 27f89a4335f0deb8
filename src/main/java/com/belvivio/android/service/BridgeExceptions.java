/*
 * Exception bridgeRequest uses when no bridge parser matches the class.
 */
package com.belvivio.android.service;

public final class BridgeExceptions {

    public static final class UnknownBridgeException extends Exception {

    }
}
