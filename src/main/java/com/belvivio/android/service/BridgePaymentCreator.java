/*
 * Rebuilds BridgePayment from a parcel through its package-private constructor; used as its
 * CREATOR.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

final class BridgePaymentCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new BridgePayment(parcel);
    }

    public final Object[] newArray(int size) {
        return new BridgePayment[size];
    }
}
