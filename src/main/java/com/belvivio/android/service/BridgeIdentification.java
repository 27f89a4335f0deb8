/*
 * Holds the short and unique ids from a bridge reply. fromJson fills them from JSON, and
 * BridgeIdentificationCreator rebuilds them from a parcel. The parcel constructor reads the two
 * strings in the order writeToParcel writes them, so the two must change together.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeIdentification implements Parcelable {
    private String shortId;

    private String uniqueId;

    /**
     * Used only by fromJson; both fields start null.
     */
    private BridgeIdentification() {
    }

    BridgeIdentification(Parcel p) {
        shortId = p.readString();
        uniqueId = p.readString();
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<BridgeIdentification> CREATOR = new BridgeIdentificationCreator();

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {

        parcel.writeString(shortId);
        parcel.writeString(uniqueId);

    }

    public final String getUniqueId() {
        return uniqueId;
    }

    /**
     * Sets each field whose key is present and not JSON null. For example, {"uniqueId":"x"} gives
     * shortId null and uniqueId "x", while {} or {"shortId":null} throws because no field matched.
     * Input that is not a JSON object already throws in the JSONObject constructor.
     */
    public static BridgeIdentification fromJson(String buffer)
            throws JSONException {

        boolean check = false;
        BridgeIdentification identification = new BridgeIdentification();
        JSONObject jsonObject = new JSONObject(buffer);
        if (!jsonObject.isNull("shortId")) {
            check = true;
            identification.shortId = jsonObject.getString("shortId");

        }
        if (!jsonObject.isNull("uniqueId")) {
            check = true;
            identification.uniqueId = jsonObject.getString("uniqueId");

        }  if (!check) {
            throw new JSONException(
                    "Cannot parse BridgeIdentification, no matching fields found ");
        }
        return identification;
    }

}
