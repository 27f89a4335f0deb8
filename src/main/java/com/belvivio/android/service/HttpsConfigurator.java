package com.belvivio.android.service;

import javax.net.ssl.HttpsURLConnection;

/**
 * TLS set-up of a bridge connection, applied by HttpClient right after the connection is opened
 * and before anything is sent. The address is already fixed at that point, so this class can only
 * change how the connection is secured (socket factory, hostname verifier), not where it goes.
 */
public final class HttpsConfigurator {
	private HttpsConfigurator() {
	}

	/**
	 * Keeps the platform defaults: the default SSL socket factory and hostname verifier.
	 */
	public static void configure(final HttpsURLConnection connection) {
	}
}
