/*
 * Form fields carried by a redirect, stored under Java field names: PaReq, TermUrl, MD and
 * response_url. fromJson maps each JSON key to its field by exact name and needs at least one of
 * them present and non-null. The Parcel constructor and writeToParcel use the same order of four
 * strings.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeProcessingRedirectParams implements Parcelable {
	public static final Parcelable.Creator<BridgeProcessingRedirectParams> CREATOR =
			new BridgeProcessingRedirectParamsCreator();
	private String paReq;
	private String termUrl;
	private String md;
	private String responseUrl;

	/**
	 * Order is paReq, termUrl, md, responseUrl, the same as writeToParcel.
	 */
	BridgeProcessingRedirectParams(final Parcel in) {
		this.paReq = in.readString();
		this.termUrl = in.readString();
		this.md = in.readString();
		this.responseUrl = in.readString();
	}

	private BridgeProcessingRedirectParams() {
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(final Parcel parcel, final int flags) {
		parcel.writeString(this.paReq);
		parcel.writeString(this.termUrl);
		parcel.writeString(this.md);
		parcel.writeString(this.responseUrl);
	}

	public static BridgeProcessingRedirectParams fromJson(final String payload) throws JSONException {
		boolean parsed = false;
		final BridgeProcessingRedirectParams params = new BridgeProcessingRedirectParams();
		final JSONObject json = new JSONObject(payload);

		// Keys are matched case-sensitively as written, so "pareq" or "termUrl" would be ignored
		// and, if nothing else matched, lead to the JSONException below.
		if (!json.isNull("PaReq")) {
			params.paReq = json.getString("PaReq");
			parsed = true;
		}
		if (!json.isNull("TermUrl")) {
			params.termUrl = json.getString("TermUrl");
			parsed = true;
		}
		if (!json.isNull("MD")) {
			params.md = json.getString("MD");
			parsed = true;
		}
		if (!json.isNull("response_url")) {
			params.responseUrl = json.getString("response_url");
			parsed = true;
		}
		if (! parsed) {
			throw new JSONException("Cannot parse BridgeProcessingRedirectParams, no matching fields found ");
		}
		return params;
	}
}
