package com.belvivio.android.listener;

import com.belvivio.android.service.PMError;

/**
 * Receives the result of a token generation on the main thread.
 *
 */
public interface PMGenerateTokenListener {
    /**
     * Called when the bridge returned a token for the payment method.
     *
     * @param token
     *            the generated token
     */
    void onGenerateToken(String token);

    /**
     * Called when the token generation failed.
     *
     * @param error
     *            describes the failure
     */
    void onGenerateTokenFailed(PMError error);
}
