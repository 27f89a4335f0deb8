package com.pelvilin.android.util.security;

import com.annimon.stream.Optional;
import com.pelvilin.android.util.PelvilinPreferences;
import com.pelvilin.android.util.guava.Strings;

import java.security.GeneralSecurityException;

import javax.crypto.AEADBadTagException;

import rx.Observable;
import timber.log.Timber;

/**
 * Keeps the account password encrypted under the user's PIN. The key is derived from the PIN and
 * a random salt (the preferences' secure random); the encrypted password is kept in the
 * preferences too. Both are replaced whenever a PIN is set.
 */
public class CryptoManager {

    private static final int SALT_LENGTH = 16;

    private final PelvilinPreferences preferences;

    /** The password in clear, kept after a password login or registration. */
    public String password;

    /** The PIN the password is currently encrypted under, once set or verified. */
    public String actualPin;

    public CryptoManager(PelvilinPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Encrypts the password under the PIN and stores it. Emits false when encryption fails.
     */
    public Observable<Boolean> setPinCodeAsObservable(String pin, String password) {
        return Observable.fromCallable(() -> {
            try {
                byte[] salt = CryptoUtils.randomBytes(SALT_LENGTH);
                String encrypted = CryptoUtils.encrypt(CryptoUtils.deriveKey(pin, salt), password);
                preferences.setSecureRandom(CryptoUtils.encode(salt));
                preferences.setPasswordEncrypted(encrypted);
                actualPin = pin;
                return true;
            } catch (GeneralSecurityException e) {
                Timber.e(e, "Could not encrypt the password");
                return false;
            }
        });
    }

    /**
     * Emits the decrypted password, or an empty Optional when the PIN is wrong or no password is
     * stored.
     */
    public Observable<Optional<String>> verifyPinAsObservable(String pin) {
        return Observable.fromCallable(() -> {
            String salt = preferences.getSecureRandom();
            String encrypted = preferences.getPasswordEncrypted();
            if (Strings.isNullOrEmpty(salt) || Strings.isNullOrEmpty(encrypted)) {
                return Optional.<String>empty();
            }
            try {
                String decrypted = CryptoUtils.decrypt(CryptoUtils.deriveKey(pin, CryptoUtils.decode(salt)), encrypted);
                actualPin = pin;
                return Optional.of(decrypted);
            } catch (AEADBadTagException e) {
                return Optional.<String>empty();
            }
        });
    }
}
