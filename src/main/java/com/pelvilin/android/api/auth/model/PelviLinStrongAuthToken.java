/*
 * Holds the token string returned by PatientApi's authenticateBankID call.
 */
package com.pelvilin.android.api.auth.model;

public class PelviLinStrongAuthToken {

    public String strongAuthenticationToken;

}
