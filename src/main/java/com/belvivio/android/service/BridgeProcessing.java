/*
 * Holds the processing block of a bridge transaction: result, return and reason codes, redirect
 * data, identification and timestamp. fromJson fills each field whose key is present and not JSON
 * null, hands nested objects to their own fromJson, and rejects an object that supplies none of
 * the seven keys. The Parcel constructor reads fields in the same order writeToParcel writes them,
 * so the two must change together. TokenTask reads getResult and getReturn to decide success and
 * to pick an error type.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeProcessing implements Parcelable {
    public static final Parcelable.Creator<BridgeProcessing> CREATOR = new BridgeProcessingCreator();
    private BridgeProcessingRedirect redirect;
    private String result;
    private BridgeProcessingReturn returnValue;
    private String code;
    private BridgeIdentification identification;
    private String timestamp;
    private BridgeProcessingReason reason;

    /**
     * Order is code, reason, result, return, redirect, identification, timestamp; changing it on
     * one side only would misread the parcel.
     */
    BridgeProcessing(Parcel parcel) {
        this.code = parcel.readString();
        this.reason = parcel.readParcelable(BridgeProcessingReason.class.getClassLoader());
        this.result = parcel.readString();
        this.returnValue = parcel.readParcelable(BridgeProcessingReturn.class.getClassLoader());
        this.redirect = parcel.readParcelable(BridgeProcessingRedirect.class.getClassLoader());
        this.identification = parcel.readParcelable(BridgeIdentification.class.getClassLoader());
        this.timestamp = parcel.readString();
    }

    private BridgeProcessing() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.code);
        parcel.writeParcelable(this.reason, 0);
        parcel.writeString(this.result);
        parcel.writeParcelable(this.returnValue, 0);
        parcel.writeParcelable(this.redirect, 0);
        parcel.writeParcelable(this.identification, 0);
        parcel.writeString(this.timestamp);
    }

    /**
     * TokenTask treats only the exact string ACK as success; null or any other value is a failure.
     */
    public final String getResult() {
        return this.result;
    }

    public final BridgeProcessingReturn getReturn() {
        return this.returnValue;
    }

    /**
     * parsed turns true as soon as any one key is found, so {"code":"x"} yields an object with
     * only code set and every other field null, while {} or an object whose keys are all null
     * throws.
     */
    public static BridgeProcessing fromJson(String input) throws JSONException {
        boolean parsed = false;
        BridgeProcessing element = new BridgeProcessing();
        JSONObject json = new JSONObject(input);
        if (!json.isNull("code")) {
            element.code = json.getString("code");
            parsed = true;
        }
        if (!json.isNull("reason")) {
            element.reason = BridgeProcessingReason.fromJson(json.get("reason").toString());
            parsed = true;
        }
        if (!json.isNull("result")) {
            element.result = json.getString("result");
            parsed = true;
        }
        if (!json.isNull("return")) {
            // The JSON key "return" is stored in returnValue because return is a Java keyword.
            element.returnValue = BridgeProcessingReturn.fromJson(json.get("return").toString());
            parsed = true;
        }
        if (!json.isNull("redirect")) {
            element.redirect = BridgeProcessingRedirect.fromJson(json.get("redirect").toString());
            parsed = true;
        }
        if (!json.isNull("identification")) {
            element.identification = BridgeIdentification.fromJson(json.get("identification").toString());
            parsed = true;
        }
        if (!json.isNull("timestamp")) {
            element.timestamp = json.getString("timestamp");
            parsed = true;
        }
        if (!parsed) {
            throw new JSONException("Cannot parse BridgeProcessing, no matching fields found ");
        }
        return element;
    }
}
