/*
 * Rebuilds PMError from a parcel through readFromParcel, which reads the fields in the order
 * writeToParcel writes them.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

final class PMErrorCreator implements Parcelable.Creator {
    
    public final Object createFromParcel(Parcel p) {
        return new PMError(p);
    }
    
    public final Object[] newArray(int size) {
        return new PMError[size];
    }
    
}
