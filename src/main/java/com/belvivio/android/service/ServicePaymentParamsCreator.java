/*
 * Parcelable factory for ServicePaymentParams: rebuilds one instance through its Parcel
 * constructor and allocates typed arrays of the requested length.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

final class ServicePaymentParamsCreator implements Parcelable.Creator {
    /* (non-Javadoc)
     * @see android.os.Parcelable$Creator#createFromParcel(android.os.Parcel)
     */
    public final Object createFromParcel(Parcel in) {
        return new ServicePaymentParams(in);
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable$Creator#newArray(int)
     */
    public final Object[] newArray(int count) {
        return new ServicePaymentParams[count];
    }
}
