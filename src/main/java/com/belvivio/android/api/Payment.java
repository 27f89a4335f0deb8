/*
 * Holds one payment record of string, int and date fields, built either by fromJson from server
 * JSON or from a Parcel when passed between Android components. writeToParcel and readFromParcel
 * walk the fields in the same fixed order, so a field added to one must be added at the same place
 * in the other. fromJson sets only the keys it finds with non-null values; the rest keep their
 * defaults of null or 0.
 */
package com.belvivio.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvivio.android.service.PaymentCreator;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Parcelable contract needs the static CREATOR below, which the framework uses to rebuild
 * instances on the receiving side.
 */
public class Payment implements Parcelable {
    private String id;
    private String type;
    private String client;
    private String cardType;
    private String country;
    private int expireMonth;
    private int expireYear;
    private String cardHolder;
    private String last4;
    private String code;
    private String holder;
    private String account;
    private Date createdAt;
    private Date updatedAt;
    private String iban;
    private String bic;

    public static final Parcelable.Creator<Payment> CREATOR = new PaymentCreator();

    /**
     * Fills every field from the parcel, in the order writeToParcel wrote them.
     */
    public Payment(Parcel dest) {
        readFromParcel(dest);
    }

    /**
     * Private so that outside this class an instance comes only from a Parcel or from fromJson.
     */
    private Payment() {

    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores bare values with no keys, so swapping two writes here without the
        // matching reads shifts or mixes every later field.
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(client);
        dest.writeString(cardType);
        dest.writeString(country);
        // Ints have no null marker; a card whose JSON lacked the expiry keys travels as 0.
        dest.writeInt(expireMonth);
        dest.writeInt(expireYear);
        dest.writeString(cardHolder);
        dest.writeString(last4);
        dest.writeString(code);
        dest.writeString(holder);
        dest.writeString(account);
        // fromJson leaves the dates null when their keys are absent; Long.MIN_VALUE stands for null.
        dest.writeLong(createdAt != null ? createdAt.getTime() : Long.MIN_VALUE);
        dest.writeLong(updatedAt != null ? updatedAt.getTime() : Long.MIN_VALUE);
        dest.writeString(iban);
        dest.writeString(bic);
    }

    /**
     * Public, so it can also refill an existing instance; it overwrites every field.
     */
    public void readFromParcel(Parcel source) {
        id = source.readString();
        type = source.readString();
        client = source.readString();
        cardType = source.readString();
        country = source.readString();
        expireMonth = source.readInt();
        expireYear = source.readInt();
        cardHolder = source.readString();
        last4 = source.readString();
        code = source.readString();
        holder = source.readString();
        account = source.readString();
        // Dates travel as milliseconds since the epoch, Long.MIN_VALUE as null.
        long created = source.readLong();
        createdAt = created != Long.MIN_VALUE ? new Date(created) : null;
        long updated = source.readLong();
        updatedAt = updated != Long.MIN_VALUE ? new Date(updated) : null;
        iban = source.readString();
        bic = source.readString();
    }

    /**
     * Malformed JSON makes the JSONObject constructor throw JSONException before any field is
     * read.
     */
    public static Payment fromJson(String json) throws JSONException {
        Payment payment = new Payment();
        JSONObject object = new JSONObject(json);

        // Tracks whether any known key matched, so unrelated JSON is rejected rather than returned
        // as an empty Payment; {"id":"x"} succeeds with the other fields left null, while
        // {"foo":1} throws.
        boolean parsedAtLeastOneField = false;

        // isNull is true both for a missing key and for an explicit JSON null, so either leaves
        // the field unset.
        if (!object.isNull("id")) {
            payment.id = object.getString("id");
            parsedAtLeastOneField = true;
        }
        if (!object.isNull("type")) {
            payment.type = object.getString("type");
            parsedAtLeastOneField = true;
        }

        if (!object.isNull("client")) {
            payment.client = object.getString("client");
            parsedAtLeastOneField = true;
        }

        if (!object.isNull("card_type")) {
            payment.cardType = object.getString("card_type");
            parsedAtLeastOneField = true;
        }

        if (!object.isNull("country")) {
            payment.country = object.getString("country");
            parsedAtLeastOneField = true;
        }

        if (!object.isNull("expire_month")) {
            // A value that can't be read as an int throws JSONException and aborts the whole
            // parse, not just this field.
            payment.expireMonth = object.getInt("expire_month");
            parsedAtLeastOneField = true;
        }

        if (!object.isNull("expire_year")) {
            payment.expireYear = object.getInt("expire_year");
            parsedAtLeastOneField = true;
        }

        if (!object.isNull("card_holder")) {
            payment.cardHolder = object.getString("card_holder");
            parsedAtLeastOneField = true;
        }

        if (!object.isNull("last4")) {
            payment.last4 = object.getString("last4");
            parsedAtLeastOneField = true;
        }

        if (!object.isNull("code")) {
            payment.code = object.getString("code");
            parsedAtLeastOneField = true;
        }

        if (!object.isNull("holder")) {
            payment.holder = object.getString("holder");
            parsedAtLeastOneField = true;
        }

        if (!object.isNull("account")) {
            payment.account = object.getString("account");
            parsedAtLeastOneField = true;
        }

        if (!object.isNull("created_at")) {
            // Date(long) treats the number as milliseconds since the epoch.
            payment.createdAt = new Date(object.getLong("created_at"));
            parsedAtLeastOneField = true;
        }

        if (!object.isNull("updated_at")) {
            payment.updatedAt = new Date(object.getLong("updated_at"));
            parsedAtLeastOneField = true;
        }

        if (!object.isNull("iban")) {
            payment.iban = object.getString("iban");
            parsedAtLeastOneField = true;
        }

        if (!object.isNull("bic")) {
            payment.bic = object.getString("bic");
            parsedAtLeastOneField = true;
        }

        // Reached only when no key produced a value; an empty object {} throws here.
        if (!parsedAtLeastOneField) {
            throw new JSONException("Cannot parse Payment, no matching fields found ");
        }

        return payment;
    }
}
