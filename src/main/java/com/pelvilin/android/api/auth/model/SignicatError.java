/*
 * Error payload with one message, nested inside SignicatResponse.
 */
package com.pelvilin.android.api.auth.model;

public class SignicatError {
    public String message;
}
