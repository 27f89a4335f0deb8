/*
 * Turns a response body into one of four known types. With dataWrapper set, the body must be an
 * object whose "data" member is then parsed as the payload. The requested class is matched by
 * equality, not subtype, and any other class raises UnsupportedTypeException.
 */
package com.belvivio.android.service;

import com.belvivio.android.api.Payment;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {
	@SuppressWarnings("unchecked")
	public static <T> T parse(final String payload, final Class<T> clazz, final boolean dataWrapper)
			throws JSONException, UnsupportedTypeException {
		String data = payload;
		if (dataWrapper) {
			// A body with no "data" member makes get throw JSONException.
			data = new JSONObject(payload).get("data").toString();
		}

		Object result = null;
		if (clazz.equals(Payment.class)) {
			result = Payment.fromJson(data);
		} else if (clazz.equals(Exists.class)) {
			result = Exists.fromJson(data);
		} else if (clazz.equals(Success.class)) {
			result = Success.fromJson(data);
		} else if (clazz.equals(SafeStoreErrorInfo.class)) {
			result = SafeStoreErrorInfo.fromJson(data);
		} else {
			throw new UnsupportedTypeException();
		}

		// The unchecked cast matches the request, because each branch builds exactly the class
		// that was passed in.
		return (T) result;
	}

	public static final class UnsupportedTypeException extends Exception {}
}
