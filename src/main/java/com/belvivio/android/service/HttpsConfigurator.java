package com.belvivio.android.service;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS set-up of a bridge connection, applied by HttpClient right after the connection is opened
 * and before anything is sent. The address is already fixed at that point, so this class can only
 * change how the connection is secured (socket factory, hostname verifier), not where it goes.
 */
public final class HttpsConfigurator {
	private HttpsConfigurator() {
	}

	/**
	 * Keeps the platform defaults, unless the setting "belvivio.bridge.certificate" holds a
	 * certificate (PEM): that of the token bridge on this machine, which is then the one trusted.
	 */
	public static void configure(final HttpsURLConnection connection) throws GeneralSecurityException, IOException {
		final String pem = System.getProperty("belvivio.bridge.certificate");
		if (pem == null) {
			return;
		}
		final KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
		trusted.load(null, null);
		trusted.setCertificateEntry("bridge",
				CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem.getBytes("UTF-8"))));
		final TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(trusted);
		final SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, trustManagers.getTrustManagers(), null);
		connection.setSSLSocketFactory(context.getSocketFactory());
	}
}
