/*
 * Holds a bridge transaction reply: three strings plus nested payment, processing and
 * identification parts. fromJson reads each key present in the JSON and hands nested objects to
 * the matching class's own fromJson. The parcel form writes and reads the same six fields in one
 * fixed order, through writeToParcel and the Parcel constructor.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeTransaction implements Parcelable {
    private String mode;

    private String channel;

    private String response;

    private BridgePayment payment;

    private BridgeProcessing processing;

    private BridgeIdentification identification;

    private BridgeTransaction() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each class loader lets readParcelable find
     * the CREATOR of that nested class.
     */
    BridgeTransaction(Parcel p) {
        mode = p.readString();
        channel = p.readString();
        response = p.readString();
        payment = p.readParcelable(BridgePayment.class
                .getClassLoader());
        processing = p.readParcelable(BridgeProcessing.class
                .getClassLoader());
        identification = p
                .readParcelable(BridgeIdentification.class.getClassLoader());
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<BridgeTransaction> CREATOR = new BridgeTransactionCreator();

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {

        parcel.writeString(mode);
        parcel.writeString(channel);
        parcel.writeString(response);
        // writeParcelable accepts null, so parts that were missing from the JSON come back null
        // after a round trip.
        parcel.writeParcelable(payment, 0);
        parcel.writeParcelable(processing, 0);
        parcel.writeParcelable(identification, 0);

    }

    public final BridgeProcessing getProcessing() {
        return processing;
    }

    public final BridgeIdentification getIdentification() {
        return identification;
    }

    /**
     * Nested values are turned back into text with toString and parsed again. A nested object with
     * none of its own fields, such as "payment":{}, throws and fails the whole parse even when
     * other keys matched. The final check throws only when none of the six keys is present and
     * non-null.
     */
    public static BridgeTransaction fromJson(String buffer)
            throws JSONException {

        boolean check = false;
        BridgeTransaction transaction = new BridgeTransaction();
        JSONObject jsonObject = new JSONObject(buffer);
        if (!jsonObject.isNull("mode")) {
            check = true;
            transaction.mode = jsonObject.getString("mode");

        }
        if (!jsonObject.isNull("channel")) {
            check = true;
            transaction.channel = jsonObject.getString("channel");

        }
        if (!jsonObject.isNull("response")) {
            check = true;
            transaction.response = jsonObject.getString("response");

        }
        if (!jsonObject.isNull("payment")) {
            check = true;
            transaction.payment = BridgePayment.fromJson(jsonObject.get("payment")
                    .toString());

        }
        if (!jsonObject.isNull("processing")) {
            check = true;
            transaction.processing = BridgeProcessing.fromJson(jsonObject.get(
                    "processing").toString());

        }
        if (!jsonObject.isNull("identification")) {
            check = true;
            transaction.identification = BridgeIdentification.fromJson(jsonObject
                    .get("identification").toString());

        }  if (!check) {
            throw new JSONException(
                    "Cannot parse BridgeTransaction, no matching fields found ");
        }
        return transaction;
    }

}
