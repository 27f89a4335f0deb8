/*
 * Stand-in for the payment SDK's token bridge (the billing service behind TokenTask's token hosts),
 * which cannot be had: an HTTPS server on 127.0.0.1 with a certificate of its own. It reads a
 * token request (GET, the card in the query string) and answers in the JSONP form the SDK reads,
 * "mobileSDK(...)". The merchant channel is not paid for, so every card is refused with a bridge
 * error; it issues no token.
 */
package com.pelvilin.stub.bridge;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class TokenBridge {

    /** The address the SDK uses when no other is set (TokenTask): this machine. */
    public static final int PORT = 8443;

    private final MockWebServer server = new MockWebServer();
    private final HeldCertificate certificate = new HeldCertificate.Builder()
            .commonName("127.0.0.1")
            .addSubjectAlternativeName("127.0.0.1")
            .build();
    private Map<String, String> lastRequest;

    public TokenBridge() {
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
    }

    /** Listens on 127.0.0.1; port 0 takes any free port. */
    public void start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
        log("listening on %s", url());
    }

    /** The base URL without a trailing slash, e.g. https://127.0.0.1:8443 */
    public String url() {
        return "https://127.0.0.1:" + server.getPort();
    }

    /** The server's certificate (PEM), for a client that is to trust it. */
    public String certificatePem() {
        return certificate.certificatePem();
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException e) {
            log("shutdown failed: %s", e);
        }
    }

    /** The query parameters of the last token request, or null. */
    public synchronized Map<String, String> lastRequest() {
        return lastRequest;
    }

    /**
     * The JSON answer to one token request: the channel is unpaid, so the card is refused. The
     * return code is none of the card-field codes.
     */
    protected String answer(Map<String, String> request) {
        return "{\"transaction\":{\"mode\":\"" + request.get("transaction.mode") + "\",\"processing\":{\"result\":\"NOK\","
                + "\"return\":{\"code\":\"800.120.300\",\"message\":\"Channel not activated: billing unpaid\"}}}}";
    }

    protected synchronized MockResponse handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        lastRequest = Collections.unmodifiableMap(params);
        String body = answer(params);
        log("%s %s -> %s", request.getMethod(), params.get("channel.id"), body);
        String callback = params.containsKey("jsonPFunction") ? params.get("jsonPFunction") : "mobileSDK";
        return new MockResponse().setHeader("Content-Type", "application/javascript").setBody(callback + "(" + body + ")");
    }

    private static void log(String format, Object... args) {
        System.out.println("[bridge] " + String.format(Locale.US, format, args));
    }
}
