/*
 * Holds the code value of a bridge reply, parsed from JSON by fromJson or rebuilt from a parcel
 * that holds just that one string.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgePayment implements Parcelable {
    private String code;

    private BridgePayment() {
    }

    BridgePayment(Parcel p) {

        code = p.readString();
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<BridgePayment> CREATOR = new BridgePaymentCreator();

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {

        parcel.writeString(code);

    }

    /**
     * Throws unless "code" is present and not null. For example, {"code":"x"} parses, while
     * {"other":1} throws. BridgeTransaction relies on this for its nested payment object.
     */
    public static BridgePayment fromJson(String buffer) throws JSONException {

        boolean check = false;
        BridgePayment payment = new BridgePayment();
        JSONObject jsonObject = new JSONObject(buffer);
        if (!jsonObject.isNull("code")) {
            check = true;
            payment.code = jsonObject.getString("code");

        }  if (!check) {
            throw new JSONException(
                    "Cannot parse BridgePayment, no matching fields found ");
        }
        return payment;
    }

}
