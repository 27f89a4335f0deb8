/*
 * Parsed reply with order reference, auto-start token, collect URL and an optional nested error.
 * TYPE supplies the Gson Type.
 */
package com.pelvilin.android.api.auth.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SignicatResponse {
	public static Type TYPE = new TypeToken<SignicatResponse>() {
	}.getType();

	public String orderRef;
	public String autoStartToken;
	public String collectUrl;
	public SignicatError error;

}
