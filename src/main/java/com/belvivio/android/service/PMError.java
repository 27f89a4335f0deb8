package com.belvivio.android.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * This class contains informations about an error. It can be compared to an application scope exception and is
 * parcelable.
 * </p>
 * 
 */
public class PMError extends Exception implements Parcelable {

    /**
     * Creates an error of the given type with an empty message. For detail information on the errortypes please see
     * {@link Type}.
     * 
     * @param type
     *            specifies the type of the error as a {@link Type}.
     */
    public PMError(Type type) {
        // The message is set to "" here rather than null.
        this.type = type;
        this.message = "";
    }

    /**
     * <p>
     * Default constructor for creating a regular error published via exception. Please do not use
     * {@link Type#BRIDGE} or {@link Type#SAFE_STORE} as a type, as these have separate constructors.
     * </p>
     * 
     * @param type
     *            specifies the type of the error as a {@link Type}.
     * @param message
     *            be careful with null pointer exceptions when accessing meta data
     */
    public PMError(Type type, String message) {
        this.type = type;
        // The message may be null; getMessage turns null into "".
        this.message = message;
    }

    /**
     * <p>
     * This constructor instantiates an object in case of an error from the API. According {@link Type} will be used and
     * HTTP code can be accessed. It should not be used and is just for internal use.
     * </p>
     * 
     * @param message
     *            should be human readable, but not meant to be showed to the users
     * @param httpcode
     *            httpcode internal existing indicating API error
     */
    public PMError(String message, int httpcode) {
        // Only this constructor sets httpCode. The others leave it at 0, which toString prints as
        // "HTTP Code:0".
        this.type = Type.API;
        this.message = message;
        this.httpCode = httpcode;
    }

    /**
     * <p>
     * Error which occured during transactions with the bridge.
     * </p>
     * 
     * @param error
     *            constant that represents the invalid action
     * @param message
     *            error message
     */
    public PMError(BridgeError error, String message) {
        this.type = Type.BRIDGE;
        this.message = message;

        // safeStoreError keeps its UNKNOWN default.
        bridgeError = error;
    }

    public PMError(SafeStoreError error, String message) {
        this.type = Type.SAFE_STORE;
        this.message = message;
        safeStoreError = error;
    }

    /**
     * <p>
     * Construct Exception from a Parcel. This is just for internal use. The parcel has to be written by
     * {@link #writeToParcel(Parcel, int)}.
     * </p>
     */
    public PMError(Parcel p) {
        // Relies on the field order used by writeToParcel.
        readFromParcel(p);
    }

    /**
     * <p>
     * Creator used by {@link Parcelable} to restore errors from a parcel.
     * </p>
     */
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<PMError> CREATOR = new PMErrorCreator();

    /**
     * Element of enumeration of error types
     */
    public static enum Type {
        /**
         * Only used if you are using BelviVio SDK and will only be thrown in case of serious exceptions. If you are
         * using
         * this type report it as a bug please!
         */
        INTERNAL,
        /**
         * Thrown in case a method should have been used without initialization.
         */
        NOT_INIT,
        /**
         * The parameters for the transaction are invalid.
         */
        WRONG_PARAMS,
        /**
         * If a problem with the connection to the server exists
         */
        IO,
        /**
         * This tells an API related error
         */
        API,
        /**
         * Error occurred in bridge-call
         */
        BRIDGE,
        /**
         * Error occurred at safe store request (start or confirm)
         */
        SAFE_STORE
    }

    /**
     * This type specifies the type of Error and might be useful for further action.
     */
    private Type type;

    /**
     * The non-null defaults mean writeToParcel always has a name to write for both sub-errors.
     */
    private BridgeError bridgeError = BridgeError.UNKNOWN;

    private SafeStoreError safeStoreError = SafeStoreError.UNKNOWN;

    /**
     * Additional information which is available.
     */
    private String message;

    /**
     * <p>
     * HTTP Code. Internal use.
     * </p>
     */
    private int httpCode;

    /**
     * Returns the type of error. The Type will tell the kind of error so that the developer can take care for further
     * action.
     * 
     * @return The {@link PMError.Type}
     */
    public Type getType() {
        return type;
    }

    /**
     * Returns the message of error. It is not meant to be showed to the users
     * 
     * @return String giving additional information or empty string
     */
    public String getMessage() {
        // Overrides Throwable.getMessage. The superclass message is never set, so this field is
        // the only source.
        return message != null ? message : "";
    }

    /**
     * Returns the type of bridge error.
     * 
     * @return The {@link PMError.BridgeError}
     */
    public BridgeError getBridgeError() {
        return bridgeError;
    }

    /**
     * <p>
     * To String of Exception.
     * </p>
     * 
     * @return String info
     */
    public String toString() {
        // Prints the raw field, so a null message shows as "null".
        return "Type:" + type + "; Message:" + message + "; HTTP Code:" + httpCode;
    }

    /**
     * <p>
     * Implementation of {@link Parcelable}.
     * </p>
     */
    public int describeContents() {
        return 0;
    }

    /**
     * <p>
     * Implementation of {@link Parcelable}. Writes the {@link Type} first, then message, HTTP code, bridge error and
     * safe store error.
     * </p>
     * 
     * @param parcel
     *            Object carrying the description for the Intent
     * @param flags
     *            Will be ignored
     */
    public void writeToParcel(Parcel parcel, int flags) {
        // The order must match readFromParcel: type, message, httpCode, bridge error, safe store
        // error. type.name() throws NullPointerException if type is null.
        parcel.writeString(type.name());
        parcel.writeString(message);
        parcel.writeInt(httpCode);

        parcel.writeString(bridgeError.name());
        parcel.writeString(safeStoreError.name());
    }

    /**
     * <p>
     * Implementation of {@link Parcelable}.
     * </p>
     * 
     * @param parcel
     *            Object carrying the parcel to deserialize
     */
    public void readFromParcel(Parcel parcel) {
        // valueOf throws IllegalArgumentException for an unknown name, so both sides need the same
        // enum constants.
        type = Type.valueOf(parcel.readString());
        message = parcel.readString();
        httpCode = parcel.readInt();

        bridgeError = BridgeError.valueOf(parcel.readString());
        safeStoreError = SafeStoreError.valueOf(parcel.readString());
    }

    /**
     * The constant names are written to parcels, so renaming a constant changes what
     * readFromParcel accepts.
     */
    public enum SafeStoreError {
        SAFE_STORE_BLOCKED, SAFE_STORE_INCORRECT_PASSWORD, UNKNOWN
    }

    /**
     * Stored by name in parcels; renaming a constant breaks reading parcels written before the
     * change.
     */
    public enum BridgeError {
        CC_INVALID_CVC,
        CC_INVALID_EXPIRY, CC_INVALID_EXP_YEAR, CC_INVALID_EXP_MONTH,
        INVALID_NUMBER,
        INVALID_HOLDER,
        UNKNOWN
    }
}
