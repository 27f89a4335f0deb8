package com.belvivio.android.factory;

import android.os.Parcelable;

/**
 * <p>
 * Data class being passed to the PMService. It only holds basic information, for more information please see
 * ServicePaymentParams
 * </p>
 * 
 */
public interface PMPaymentParams extends Parcelable {
    String getCurrency();

    /**
     * Amount in cents; at least 1 when the object comes from PMFactory.
     */
    int getAmount();
}
