package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvivio.android.api.Payment;

/**
 * Public, unlike the other creators here; builds com.belvivio.android.api.Payment from a parcel.
 */
public final class PaymentCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new Payment(parcel);
    }

    public final Object[] newArray(int size) {
        return new Payment[size];
    }
}
