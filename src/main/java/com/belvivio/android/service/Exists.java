/*
 * Boolean flag taken from a response's "exists" key by fromJson, which ResponseParser calls when
 * asked for Exists.class. In a Parcel the flag travels as a single byte, 1 for true and 0 for
 * false.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Exists implements Parcelable {
	public static final Parcelable.Creator<Exists> CREATOR = new ExistsCreator();
	private boolean exists;

	Exists(final Parcel in) {
		// Any non-zero byte reads as true.
		this.exists = in.readByte() != 0;
	}

	private Exists() {
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	public int describeContents() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	public void writeToParcel(final Parcel parcel, final int flags) {
		parcel.writeByte((byte) (this.exists ? 1 : 0));
	}

	static Exists fromJson(final String payload) throws JSONException {
		boolean parsed = false;
		final Exists result = new Exists();
		final JSONObject json = new JSONObject(payload);

		// A missing or null key throws instead of defaulting to false, and getBoolean throws for a
		// value it cannot read as a boolean.
		if (!json.isNull("exists")) {
			result.exists = json.getBoolean("exists");
			parsed = true;
		}
		if (! parsed) {
			throw new JSONException("Cannot parse Exists, no matching fields found ");
		}
		return result;
	}
}
