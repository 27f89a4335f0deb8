/*
 * Code and message pair explaining a processing outcome, parsed from JSON by fromJson or restored
 * from a Parcel through CREATOR. Either key alone is enough for fromJson; an object with neither,
 * or with both set to JSON null, throws JSONException.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeProcessingReason implements Parcelable {
    public static final Parcelable.Creator<BridgeProcessingReason> CREATOR = new BridgeProcessingReasonCreator();
    private String code;
    private String message;

    /**
     * Reads code then message, the same order writeToParcel writes them in.
     */
    BridgeProcessingReason(Parcel parcel) {
        this.code = parcel.readString();
        this.message = parcel.readString();
    }

    private BridgeProcessingReason() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.code);
        parcel.writeString(this.message);
    }

    public static BridgeProcessingReason fromJson(String input) throws JSONException {
        boolean parsed = false;
        BridgeProcessingReason element = new BridgeProcessingReason();
        JSONObject json = new JSONObject(input);
        if (!json.isNull("code")) {
            element.code = json.getString("code");
            parsed = true;
        }
        if (!json.isNull("message")) {
            element.message = json.getString("message");
            parsed = true;
        }
        if (!parsed) {
            throw new JSONException("Cannot parse BridgeProcessingReason, no matching fields found ");
        }
        return element;
    }
}
