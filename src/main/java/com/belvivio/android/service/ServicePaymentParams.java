/*
 * Holds a payment's description, amount and currency and carries them through a Parcel, so the
 * Parcel constructor and writeToParcel together define the wire layout.
 */
package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvivio.android.factory.PMPaymentParams;

/**
 * Parcel layout: description, amount, currency.
 */
public class ServicePaymentParams implements PMPaymentParams {
    /**
     * There is no getter for this field; the description only travels through the parcel.
     */
    private String description;

    private int amount;

    private String currency;

    public ServicePaymentParams(String description, int amount, String currency) {
        this.description = description;
        this.amount = amount;
        this.currency = currency;
    }

    /**
     * Reads in the same order as writeToParcel.
     */
    ServicePaymentParams(Parcel p) {
        description = p.readString();
        amount = p.readInt();
        currency = p.readString();
    }

    /**
     * Parcelable requires a public static field named CREATOR; the framework looks it up by that
     * name when unparcelling.
     */
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<ServicePaymentParams> CREATOR = new ServicePaymentParamsCreator();

    /**
     * Returns zero because no file descriptors are written to the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be written here and read at the same position in the Parcel constructor,
     * or every later read shifts. The flags argument is ignored.
     */
    public void writeToParcel(Parcel parcel, int flags) {

        parcel.writeString(description);
        parcel.writeInt(amount);
        parcel.writeString(currency);

    }

    public String getCurrency() {
        return currency;
    }

    public int getAmount() {
        return amount;
    }
}
