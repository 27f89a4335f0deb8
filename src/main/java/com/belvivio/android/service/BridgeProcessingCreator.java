/*
 * Rebuilds BridgeProcessing objects from a parcel through their Parcel constructor and makes typed
 * arrays of them.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

final class BridgeProcessingCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new BridgeProcessing(parcel);
    }

    public final Object[] newArray(int size) {
        return new BridgeProcessing[size];
    }
}
