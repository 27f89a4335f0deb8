/*
 * Rebuilds BridgeIdentification from a parcel through its package-private constructor and makes
 * typed arrays; serves as its CREATOR.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

final class BridgeIdentificationCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new BridgeIdentification(parcel);
    }

    public final Object[] newArray(int size) {
        return new BridgeIdentification[size];
    }
}
