/*
 * Wraps an injected libphonenumber PhoneNumberUtil to parse a raw string, check the result and
 * format it as E.164. Each step accepts the null the previous one can yield: parsePhoneNumber
 * returns null on failure, isPhoneNumberValid then gives false and formatPhoneNumber null. Library
 * exceptions are logged through Timber rather than thrown to the caller.
 */
package com.pelvilin.android.util.validators;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.regex.Pattern;

import timber.log.Timber;

public class ValidationUtils {

    private PhoneNumberUtil phoneNumberUtil;

    public ValidationUtils(PhoneNumberUtil phoneNumberUtil) {
        this.phoneNumberUtil = phoneNumberUtil;
    }

    private static final Pattern PHONE = Pattern.compile(
            // sdd = space, dot, or dash
            "(\\+[0-9]+[\\- \\.]*)?" // +<digits><sdd>*
                    + "(\\([0-9]+\\)[\\- \\.]*)?" // (<digits>)<sdd>*
                    + "([0-9][0-9\\- \\.]+[0-9])"); // <digit><digit|sdd>+<digit>

    /**
     * Attempts to parse a phone string
     */
    public Phonenumber.PhoneNumber parsePhoneNumber(String phoneNumber, String region) {
        Phonenumber.PhoneNumber parsedPhoneNumb = null;
        if (phoneNumber != null) {
            try {
                // region is the default used when the string has no leading + country code.
                parsedPhoneNumb = phoneNumberUtil.parse(phoneNumber, region);
            } catch (Exception e) {
                Timber.w(e, "Error while parsing phone number + %s %s", region, phoneNumber);
            }
        }
        return parsedPhoneNumb;
    }

    public boolean isPhoneNumberValid(Phonenumber.PhoneNumber phoneNumber) {
        boolean isValid = false;
        if (phoneNumber != null) {
            try {
                // Checks length and prefix rules for the number's region, so a parsed number can
                // still be invalid.
                isValid = phoneNumberUtil.isValidNumber(phoneNumber);
            } catch (Exception e) {
                if (phoneNumber != null) {
                    Timber.w(e, "Error while parsing phone number + %s", phoneNumber.toString());
                } else {
                    Timber.w(e, "Error while parsing empty or null phone number");
                }
            }
        }
        return isValid;
    }

    public String formatPhoneNumber(Phonenumber.PhoneNumber phoneNumber) {
        // E.164 gives a plus sign, the country code and the national number with no spaces or
        // punctuation.
        return phoneNumber == null ? null : phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
    }
}
