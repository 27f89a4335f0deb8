/*
 * Rebuilds BridgeMain objects from a parcel through their Parcel constructor and makes typed
 * arrays of them.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

final class BridgeMainCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new BridgeMain(parcel);
    }

    public final Object[] newArray(int size) {
        return new BridgeMain[size];
    }
}
