package com.pelvilin.android.util.security;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import rx.Observable;

/**
 * Key derivation and AES-GCM helpers. Keys come from a PIN through PBKDF2; an encrypted value is
 * stored as Base64 of the IV followed by the ciphertext and its tag, so a wrong key fails the tag
 * check instead of giving back a value.
 */
public final class CryptoUtils {

    private static final String KEY_DERIVATION = "PBKDF2WithHmacSHA1";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int ITERATIONS = 10000;
    private static final int KEY_LENGTH_BITS = 256;
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtils() {
    }

    /**
     * Older PIN scheme: the stored PIN hash is the key derived from the PIN and the given salt, in
     * Base64.
     */
    public static Observable<String> getObservableHash(String pin, String salt) {
        return Observable.fromCallable(() -> encode(deriveKey(pin, salt.getBytes(UTF_8))));
    }

    /**
     * Older PIN scheme: the password was encrypted under the PIN hash itself.
     */
    public static String getDecryptedPassword(String pinHash, String encrypted) {
        try {
            return decrypt(decode(pinHash), encrypted);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Could not decrypt the stored password", e);
        }
    }

    static byte[] deriveKey(String pin, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(pin.toCharArray(), salt, ITERATIONS, KEY_LENGTH_BITS);
        return SecretKeyFactory.getInstance(KEY_DERIVATION).generateSecret(spec).getEncoded();
    }

    static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    static String encrypt(byte[] key, String value) throws GeneralSecurityException {
        byte[] iv = randomBytes(IV_LENGTH);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_LENGTH_BITS, iv));
        byte[] encrypted = cipher.doFinal(value.getBytes(UTF_8));
        return encode(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
    }

    /**
     * @throws javax.crypto.AEADBadTagException when the key is not the one the value was
     *                                          encrypted with
     */
    static String decrypt(byte[] key, String encrypted) throws GeneralSecurityException {
        byte[] bytes = decode(encrypted);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_LENGTH_BITS, bytes, 0, IV_LENGTH));
        return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), UTF_8);
    }

    static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    static byte[] decode(String value) {
        return Base64.decode(value, Base64.NO_WRAP);
    }
}
