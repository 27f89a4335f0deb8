/*
 * Return code and message of a processing block; TokenTask.toBridgeError reads getCode to choose
 * an error type. fromJson accepts an object with either key and throws JSONException when neither
 * is present and non-null. In a Parcel the code comes before the message.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeProcessingReturn implements Parcelable {
    public static final Parcelable.Creator<BridgeProcessingReturn> CREATOR = new BridgeProcessingReturnCreator();
    private String code;
    private String message;

    BridgeProcessingReturn(Parcel parcel) {
        this.code = parcel.readString();
        this.message = parcel.readString();
    }

    private BridgeProcessingReturn() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.code);
        parcel.writeString(this.message);
    }

    /**
     * Null when the JSON had no code; toBridgeError then hits a NullPointerException on
     * code.equals, which it maps to UNKNOWN.
     */
    public final String getCode() {
        return this.code;
    }

    public static BridgeProcessingReturn fromJson(String input) throws JSONException {
        boolean parsed = false;
        BridgeProcessingReturn element = new BridgeProcessingReturn();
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
            throw new JSONException("Cannot parse BridgeProcessingReturn, no matching fields found ");
        }
        return element;
    }
}
