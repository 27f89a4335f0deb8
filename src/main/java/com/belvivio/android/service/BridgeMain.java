/*
 * Wraps the transaction object of a bridge response, built either from JSON text or from a Parcel.
 * fromJson requires a non-null "transaction" member and hands that member's text to
 * BridgeTransaction.fromJson. The Parcel constructor, reached through CREATOR, reads back the
 * single parcelable that writeToParcel writes.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top-level bridge response.
 */
public class BridgeMain implements Parcelable {
	public static final Parcelable.Creator<BridgeMain> CREATOR = new BridgeMainCreator();
	private BridgeTransaction transaction;

	/**
	 * Reads the transaction with BridgeTransaction's class loader, mirroring writeToParcel; a null
	 * transaction written there comes back as null.
	 */
	BridgeMain(final Parcel in) {
		this.transaction = in.readParcelable(BridgeTransaction.class.getClassLoader());
	}

	private BridgeMain() {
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
		parcel.writeParcelable(this.transaction, 0);
	}

	/**
	 * @return the transaction
	 */
	public final BridgeTransaction getTransaction() {
		return this.transaction;
	}

	public static BridgeMain fromJson(final String payload) throws JSONException {
		boolean parsed = false;
		final BridgeMain response = new BridgeMain();
		final JSONObject json = new JSONObject(payload);

		if (!json.isNull("transaction")) {
			response.transaction = BridgeTransaction.fromJson(json.get("transaction").toString());
			parsed = true;
		}
		// A payload lacking "transaction", or holding JSON null there, is rejected with a
		// JSONException rather than returned as an empty wrapper.
		if (! parsed) {
			throw new JSONException("Cannot parse BridgeMain, no matching fields found ");
		}
		return response;
	}
}
