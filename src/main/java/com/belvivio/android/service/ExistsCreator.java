/*
 * Rebuilds Exists objects from a parcel through their Parcel constructor and makes typed arrays.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

final class ExistsCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel parcel) {
		return new Exists(parcel);
	}
	
	public final Object[] newArray(int size) {
		return new Exists[size];
	}
}
