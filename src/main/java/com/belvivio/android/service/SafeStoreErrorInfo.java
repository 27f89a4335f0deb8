/*
 * Holds a safe-store error reply: a message and a blocked flag. HttpClient uses the flag to tell a
 * blocked store from a wrong password. Values come from JSON through fromJson or from a parcel,
 * where the flag is stored as one byte, 1 for true and 0 for false.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeStoreErrorInfo implements Parcelable {
    private String error;

    private boolean blocked;

    private SafeStoreErrorInfo() {
    }

    SafeStoreErrorInfo(Parcel p) {

        error = p.readString();

        blocked = (p.readByte() != 0);
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<SafeStoreErrorInfo> CREATOR = new SafeStoreErrorInfoCreator();

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {

        parcel.writeString(error);

        parcel.writeByte((byte) (blocked ? 1 : 0));

    }

    public final boolean isBlocked() {
        return blocked;
    }

    /**
     * For example, {"blocked":true} sets the flag, while {"error":"x"} leaves it false, which
     * HttpClient reports as an incorrect password; {} throws. getBoolean also accepts the strings
     * "true" and "false" and throws on any other value.
     */
    static SafeStoreErrorInfo fromJson(String buffer) throws JSONException {

        boolean check = false;
        SafeStoreErrorInfo info = new SafeStoreErrorInfo();
        JSONObject jsonObject = new JSONObject(buffer);
        if (!jsonObject.isNull("error")) {
            check = true;
            info.error = jsonObject.getString("error");

        }
        if (!jsonObject.isNull("blocked")) {
            check = true;
            info.blocked = jsonObject.getBoolean("blocked");
        }
        if (!check) {
            throw new JSONException(
                    "Cannot parse Safe Store Error, no matching fields found ");
        }
        return info;
    }
}
