package com.belvivio.android.service;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form encoding of request parameters.
 */
public final class ParamEncoder {
	private final static String ENCODING = "UTF-8";

	private ParamEncoder() {
	}

	/**
	 * Encodes the params as k=v&k=v with UTF-8 form encoding of keys and values. Entries with a
	 * null value are left out.
	 */
	public static String encode(final Map<String, String> params) throws PMError {
		final StringBuilder result = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				if (result.length() > 0) {
					result.append('&');
				}
				result.append(URLEncoder.encode(entry.getKey(), ENCODING));
				result.append('=');
				result.append(URLEncoder.encode(entry.getValue(), ENCODING));
			}
		} catch (UnsupportedEncodingException e) {
			throw new PMError(PMError.Type.INTERNAL, "Unsupported encoding " + ENCODING);
		}
		return result.toString();
	}
}
