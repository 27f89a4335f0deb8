package com.belvivio.android.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers for HttpClient.
 */
public final class StreamUtils {
	private StreamUtils() {
	}

	/**
	 * Reads the stream to its end and returns the bytes unchanged as a UTF-8 string.
	 */
	public static String readFully(final InputStream in) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toString("UTF-8");
	}
}
