/*
 * A single shared instance matches whole strings against Android's Patterns.EMAIL_ADDRESS, so an
 * address inside a longer string fails.
 */
package com.pelvilin.android.util.validators;

import android.util.Patterns;

public class EmailValidator {

    private static final EmailValidator INSTANCE = new EmailValidator();

    private EmailValidator() {
    }

    public static EmailValidator getInstance() {
        return INSTANCE;
    }

    /**
     * False for null.
     */
    public boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
