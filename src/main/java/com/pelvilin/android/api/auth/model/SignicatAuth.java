/*
 * Request body for SignicatAPI.step1, carrying only the API key.
 */
package com.pelvilin.android.api.auth.model;

public class SignicatAuth {
    public String apiKey;

    public SignicatAuth(String apiKey) {
        this.apiKey = apiKey;
    }
}
