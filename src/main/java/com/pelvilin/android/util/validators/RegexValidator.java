package com.pelvilin.android.util.validators;

import java.util.regex.Pattern;

public class RegexValidator {

    private final Pattern pattern;

    public RegexValidator(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    /**
     * True when the whole value matches; false for null.
     */
    public boolean isValid(String value) {
        return value != null && pattern.matcher(value).matches();
    }
}
