/*
 * Parcelable factory behind BridgeProcessingReason.CREATOR: rebuilds one instance through the
 * package-private Parcel constructor and allocates typed arrays of the requested length.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

final class BridgeProcessingReasonCreator implements Parcelable.Creator {
	/* (non-Javadoc)
	 * @see android.os.Parcelable$Creator#createFromParcel(android.os.Parcel)
	 */
	public final Object createFromParcel(final Parcel in) {
		return new BridgeProcessingReason(in);
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable$Creator#newArray(int)
	 */
	public final Object[] newArray(final int count) {
		return new BridgeProcessingReason[count];
	}
}
