/*
 * Redirect target of a processing block: a url plus nested parameters, parsed from JSON or
 * restored from a Parcel. fromJson passes the "parameters" object's text to
 * BridgeProcessingRedirectParams.fromJson, so that nested parse can itself throw when none of its
 * own keys are present.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeProcessingRedirect implements Parcelable {
	public static final Parcelable.Creator<BridgeProcessingRedirect> CREATOR = new BridgeProcessingRedirectCreator();
	private BridgeProcessingRedirectParams parameters;
	private String url;

	/**
	 * Parameters are read before url, matching writeToParcel; a null parameters field is written
	 * and read back as null.
	 */
	BridgeProcessingRedirect(final Parcel in) {
		this.parameters = in.readParcelable(BridgeProcessingRedirectParams.class.getClassLoader());
		this.url = in.readString();
	}

	private BridgeProcessingRedirect() {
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
		parcel.writeParcelable(this.parameters, 0);
		parcel.writeString(this.url);
	}

	public static BridgeProcessingRedirect fromJson(final String payload) throws JSONException {
		boolean parsed = false;
		final BridgeProcessingRedirect redirect = new BridgeProcessingRedirect();
		final JSONObject json = new JSONObject(payload);

		if (!json.isNull("parameters")) {
			redirect.parameters = BridgeProcessingRedirectParams.fromJson(json.get("parameters").toString());
			parsed = true;
		}
		if (!json.isNull("url")) {
			redirect.url = json.getString("url");
			parsed = true;
		}
		// Throws only when both keys are absent or null; a url without parameters, or parameters
		// without a url, is accepted.
		if (! parsed) {
			throw new JSONException("Cannot parse BridgeProcessingRedirect, no matching fields found ");
		}
		return redirect;
	}
}
