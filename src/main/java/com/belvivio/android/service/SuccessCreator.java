/*
 * Parcelable factory behind Success.CREATOR: rebuilds one instance from the Parcel constructor and
 * allocates typed arrays of the requested length.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

final class SuccessCreator implements Parcelable.Creator {
	/* (non-Javadoc)
	 * @see android.os.Parcelable$Creator#createFromParcel(android.os.Parcel)
	 */
	public final Object createFromParcel(final Parcel in) {
		return new Success(in);
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable$Creator#newArray(int)
	 */
	public final Object[] newArray(final int count) {
		return new Success[count];
	}
}
