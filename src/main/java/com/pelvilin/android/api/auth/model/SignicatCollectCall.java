/*
 * Request body for SignicatAPI.step2, carrying the order reference.
 */
package com.pelvilin.android.api.auth.model;

public class SignicatCollectCall {
    public String orderRef;

    public SignicatCollectCall(String orderRef) {
        this.orderRef = orderRef;
    }
}
