/*
 * Boolean flag taken from a response's "success" key by fromJson, which ResponseParser calls when
 * asked for Success.class. In a Parcel the flag travels as a single byte, 1 for true and 0 for
 * false.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Success implements Parcelable {
	public static final Parcelable.Creator<Success> CREATOR = new SuccessCreator();
	private boolean success;

	Success(final Parcel in) {
		// Any non-zero byte reads as true.
		this.success = in.readByte() != 0;
	}

	private Success() {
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
		parcel.writeByte((byte) (this.success ? 1 : 0));
	}

	static Success fromJson(final String payload) throws JSONException {
		boolean parsed = false;
		final Success result = new Success();
		final JSONObject json = new JSONObject(payload);

		// A missing or null key throws instead of defaulting to false, and getBoolean throws for a
		// value it cannot read as a boolean.
		if (!json.isNull("success")) {
			result.success = json.getBoolean("success");
			parsed = true;
		}
		if (! parsed) {
			throw new JSONException("Cannot parse Exists, no matching fields found ");
		}
		return result;
	}
}
