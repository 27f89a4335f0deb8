/*
 * Holds a completion URL; TYPE gives its Gson Type for parsing raw response bodies.
 */
package com.pelvilin.android.api.auth.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SignicatComplete {
    public static Type TYPE = new TypeToken<SignicatComplete>() {
    }.getType();

    public String completeUrl;
}
