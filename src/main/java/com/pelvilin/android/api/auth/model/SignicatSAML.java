/*
 * Carries a SAML response and its target; TYPE supplies the Gson Type for deserializing it.
 */
package com.pelvilin.android.api.auth.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SignicatSAML {
	public static Type TYPE = new TypeToken<SignicatSAML>() {
	}.getType();

	public String SAMLResponse;
	public String target;
}
