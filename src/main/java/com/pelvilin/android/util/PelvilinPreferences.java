/*
 * Wraps one private SharedPreferences file that holds session and device state: the API and
 * strong-auth tokens, PIN data and attempt count, stored credentials, consent flags, country, a
 * per-install ID and a Gson-serialised LoginData. Each setter opens its own editor and calls
 * apply. The in-memory value changes at once, the disk write happens later, and two setter calls
 * are two separate writes. Getters mostly return an empty string when a key is missing; the device
 * and strong-auth tokens return null instead. clearCurrentPreferences resets the session entries
 * but leaves the install ID, device token, country, saved email and last authentication time in
 * place.
 */
package com.pelvilin.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.LoginData;
import com.pelvilin.android.util.guava.Strings;

import java.util.Locale;
import java.util.UUID;

import org.joda.time.DateTime;

public class PelvilinPreferences {
    /**
     * All keys below live in this one file, and every getter looks values up by these exact
     * strings, so changing a string makes any value already stored under the old one unreachable.
     */
    private static final String PREFERENCES_NAME = "pelvilin_preference";
    private static final String KEY_API_TOKEN = "key_api_token";
    private static final String KEY_IS_IDENTIFICATION_NOTICE_SHOWN = "is_identification_notice_shown";
    private static final String KEY_SIGN_UP_EMAIL = "key_sign_up_email";
    private static final String KEY_TERMS_ACCEPTED = "key_terms_viewed";
    private static final String KEY_PRIVACY_ACCEPTED = "key_privacy_viewed";
    private static final String KEY_USER_COUNTRY = "key_user_country";
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    private static final String KEY_NUMBER_OF_PIN_ATTEMPS = "KEY_NUMBER_OF_PIN_ATTEMPTS";
    private static final String KEY_PIN_CODE = "KEY_PIN_CODE";
    private static final String KEY_USERNAME = "KEY_USERNAME";
    private static final String KEY_PASSWORD = "KEY_PASSWORD";
    private static final String KEY_USER_ID = "KEY_USER_ID";
    private static final String KEY_RANDOM = "KEY_RANDOM";
    private static final String KEY_TIME_LAST_AUTHENTICATION = "KEY_TIME_LAST_AUTHENTICATION";
    /**
     * Holds LoginData as a JSON string written by putSerializable, not as a plain preference
     * value.
     */
    private static final String KEY_LOGIN_DATA = "KEY_LOGIN_DATA";
    private static final String KEY_DEVICE_TOKEN = "deviceToken";
    private static final String KEY_STRONGLY_AUTH_TOKEN = "KEY_STRONGLY_AUTH_TOKEN";

    private SharedPreferences preferences;
    private Context context;
    private Gson gson;

    public PelvilinPreferences(Context c, Gson gson) {
        this.context = c;
        this.gson = gson;
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = c.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** full url string for api endpoint */
    public String getApiBaseUrl() {
        return context.getString(R.string.base_api_url);
    }

    /** gcm project for push notifications */
    public String getGcmProjectNumber() {
        // A value stored under the literal key gcm_project overrides the resource; with none
        // stored, the string from resources is returned.
        return preferences.getString("gcm_project", context.getString(R.string.gcm_project));
    }

    /**
     * api token received after login
     *
     * @return token if saved, otherwise empty string
     */
    public String getToken() {
        return preferences.getString(KEY_API_TOKEN, "");
    }

    public void setToken(final String token) {
        final SharedPreferences.Editor editor = preferences.edit();
        // Passing null removes the entry, which is how clearCurrentPreferences makes getToken
        // return an empty string again.
        editor.putString(KEY_API_TOKEN, token);
        editor.apply();
    }

    public void setIdentificationNoticeShown(boolean isShown) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_IS_IDENTIFICATION_NOTICE_SHOWN, isShown);
        editor.apply();
    }

    public void saveSignInEmail(String email) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_SIGN_UP_EMAIL, email);
        editor.apply();
    }

    public String getSavedSignUpEmail() {
        return preferences.getString(KEY_SIGN_UP_EMAIL, "");
    }

    public void setTermsAccepted(boolean isAccepted) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_TERMS_ACCEPTED, isAccepted);
        editor.apply();
    }

    public void setPrivacyAccepted(final boolean isAccepted) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_PRIVACY_ACCEPTED, isAccepted);
        editor.apply();
    }

    public String getUserCountryCode() {

        String uppercaseCode;
        // A stored value is returned exactly as saved, without upper-casing; the FI fallback is
        // not reached because contains was checked first.
        if (preferences.contains(KEY_USER_COUNTRY)) {
            final String userCountryCode = preferences.getString(KEY_USER_COUNTRY, "FI");
            uppercaseCode = userCountryCode;
        } else {
            // With nothing stored, the country of the device locale is used, so a fi_FI default
            // gives FI; a locale without a country yields an empty string.
            final String phoneCountry = Locale.getDefault().getCountry();
            uppercaseCode = phoneCountry.toUpperCase();
        }

        return uppercaseCode;
    }

    public void setUserCountryCode(final String code) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_USER_COUNTRY, code);
        editor.apply();
    }

    /**
     * Order does not matter because every setter is an independent apply; null strings remove
     * their keys, and the PIN attempt count is set to 0 rather than removed.
     */
    public void clearCurrentPreferences() {
        setToken(null);
        setStrongAuthToken(null);
        setLoginData(null);
        setTermsAccepted(false);
        setPrivacyAccepted(false);
        setIdentificationNoticeShown(false);
        setPinCode(null);
        setPinAttempts(0);
        setUsername(null);
        setPassword(null);
        setPasswordEncrypted(null);
        setSecureRandom(null);
    }

    /**
     * Reads a JSON string and parses it with Gson into dataClass, returning null when the key is
     * missing or empty. A value that fails to parse is deleted, so the next read returns null
     * instead of failing again.
     */
    private <T> T getSerializable(final String prefsKey, final Class<T> dataClass) {
        T value = null;

        final String serializedResult = preferences.getString(prefsKey, null);
        if (!Strings.isNullOrEmpty(serializedResult)) {
            try {
                value = gson.fromJson(serializedResult, dataClass);
            } catch (final Exception e) {
                final SharedPreferences.Editor editor = preferences.edit();
                editor.remove(prefsKey);
                editor.apply();
            }
        }

        return value;
    }

    /**
     * Same lookup with a fallback: defaultValue is returned whenever the stored data is missing,
     * empty or unparsable.
     */
    private <T> T getSerializable(final String prefsKey, final Class<T> dataClass, final T
            defaultValue) {
        final T data = getSerializable(prefsKey, dataClass);
        return data != null ? data : defaultValue;
    }

    /**
     * Null removes the key instead of storing the JSON literal null, so cleared data reads back
     * exactly like data that was never stored.
     */
    private void putSerializable(final String prefsKey, final Object object) {
        final SharedPreferences.Editor editor = preferences.edit();
        if (object == null) {
            editor.remove(prefsKey);
        } else {
            editor.putString(prefsKey, gson.toJson(object));
        }
        editor.apply();
    }

    /**
     * Static, so once loaded it is shared by every instance for the life of the process and later
     * calls skip the preferences lookup.
     */
    private static String uniqueID = null;

    /**
     * Resolves the install-wide ID from the cached value first, then from the stored one. Only
     * when both are absent does it create a random UUID, which it saves so later launches reuse
     * it. clearCurrentPreferences does not touch this entry.
     */
    public synchronized String uniqueId() {
        if (uniqueID == null) {
            uniqueID = preferences.getString(PREF_UNIQUE_ID, null);
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                final SharedPreferences.Editor editor = preferences.edit();
                editor.putString(PREF_UNIQUE_ID, uniqueID);
                editor.apply();
            }
        }

        return uniqueID;
    }

    public int getPinAttempts(){
        return preferences.getInt(KEY_NUMBER_OF_PIN_ATTEMPS, 0);
    }

    /**
     * The count is stored exactly as passed; nothing here bounds or increments it, so callers
     * supply the new total.
     */
    public void setPinAttempts(int attempts){
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_NUMBER_OF_PIN_ATTEMPS, attempts);
        editor.apply();

    }

    public String getPinCode() {
        return preferences.getString(KEY_PIN_CODE, "");
    }

    public void setPinCode(String code) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_PIN_CODE, code);
        editor.apply();
    }

    public String getUserName(){
        return preferences.getString(KEY_USERNAME, "");
    }

    public void setUsername(String username){
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_USERNAME, username);
        editor.apply();
    }

    public String getPassword(){
        return preferences.getString(KEY_PASSWORD, "");
    }

    public void setPassword(String password){
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_PASSWORD, password);
        editor.apply();
    }

    /**
     * Reads the entry under the KEY_USER_ID key, which is the key setPasswordEncrypted writes.
     */
    public String getPasswordEncrypted(){
        return preferences.getString(KEY_USER_ID, "");
    }

    public void setPasswordEncrypted(String password){
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_USER_ID, password);
        editor.apply();
    }

    /**
     * True once setPasswordEncrypted has saved a non-empty string; after clearCurrentPreferences
     * the key is removed and this returns false.
     */
    public boolean isPasswordEncrypted(){
        return !Strings.isNullOrEmpty(getPasswordEncrypted());
    }

    public String getSecureRandom(){
        return preferences.getString(KEY_RANDOM,"");
    }

    public void setSecureRandom(String input){
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_RANDOM, input);
        editor.apply();
    }

    /**
     * When the key was never written or was removed, returns the current time, so the elapsed time
     * since the last authentication comes out as zero. Otherwise the ISO-8601 string written by
     * DateTime.toString is parsed back, offset included.
     */
    public DateTime getLastAuthenticationTime(){
        if(preferences.contains(KEY_TIME_LAST_AUTHENTICATION)) {
            String time = preferences.getString(KEY_TIME_LAST_AUTHENTICATION, DateTime.now().toString());
            return DateTime.parse(time);
        }
        return DateTime.now();
    }

    /**
     * Always records the moment of the call; there is no way to store another time.
     */
    public void setLastAuthenticationTime() {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_TIME_LAST_AUTHENTICATION, DateTime.now().toString());
        editor.apply();
    }

    public LoginData getLoginData() {
        // LoginData.createEmpty() is evaluated on every call, even when stored data exists, and is
        // what callers receive when nothing is stored or the JSON fails to parse.
        return getSerializable(KEY_LOGIN_DATA, LoginData.class, LoginData.createEmpty());
    }

    /**
     * Null deletes the stored login data.
     */
    public void setLoginData(final LoginData registration) {
        putSerializable(KEY_LOGIN_DATA, registration);
    }

    public void setDeviceToken(final String deviceToken){
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_DEVICE_TOKEN, deviceToken);
        editor.apply();
    }

    public String getDeviceToken(){
        // Unlike most getters here, the default is null, so callers must handle a missing token.
        return preferences.getString(KEY_DEVICE_TOKEN,null);
    }

    public void setStrongAuthToken(String token) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_STRONGLY_AUTH_TOKEN, token);
        editor.apply();
    }

    public String getStrongAuthToken() {
        // Returns null when no strong-auth token is stored or after clearCurrentPreferences has
        // removed it.
        return preferences.getString(KEY_STRONGLY_AUTH_TOKEN,null);
    }

}
