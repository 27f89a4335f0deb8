/*
 * Parcelable creator that rebuilds SafeStoreErrorInfo objects from a parcel and allocates typed
 * arrays of them.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

final class SafeStoreErrorInfoCreator implements Parcelable.Creator {
	/* (non-Javadoc)
	 * @see android.os.Parcelable$Creator#createFromParcel(android.os.Parcel)
	 */
	public final Object createFromParcel(final Parcel in) {
		// All field reading is handed to the SafeStoreErrorInfo constructor that takes a Parcel.
		return new SafeStoreErrorInfo(in);
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable$Creator#newArray(int)
	 */
	public final Object[] newArray(final int count) {
		// Returns count null slots, typed so the framework can fill them.
		return new SafeStoreErrorInfo[count];
	}
}
