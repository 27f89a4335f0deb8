/*
 * OkHttp interceptor that rewrites each outgoing request's URL to add apiVersion=1 and, when a
 * token is stored, a token query parameter. It then sends the request down the chain and reports
 * the elapsed time as an analytics timing event. The token is read from preferences on every call,
 * so a token saved or cleared later applies from the next request on.
 */
package com.pelvilin.android.util.networking;

import com.pelvilin.android.util.PelvilinPreferences;
import com.pelvilin.android.util.analytics.AnalyticsManager;
import com.pelvilin.android.util.guava.Strings;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class SessionInterceptor implements Interceptor {
    private final PelvilinPreferences preferences;
    private final AnalyticsManager analyticsManager;


    public SessionInterceptor(final PelvilinPreferences preferences, final AnalyticsManager analyticsManager) {
        this.preferences = preferences;
        this.analyticsManager = analyticsManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final String token = preferences.getToken();
        final Request oldRequest = chain.request();
        final HttpUrl.Builder oldUrlBuilder = oldRequest.url()
            .newBuilder();
        // addQueryParameter appends rather than replaces, so a parameter already present in the
        // URL stays next to the added one.
        oldUrlBuilder.addQueryParameter("apiVersion", "1");
        // With a null or empty token, the request goes out with only apiVersion added.
        if (!Strings.isNullOrEmpty(token)) {
            oldUrlBuilder.addQueryParameter("token", token);
        }
        // newBuilder keeps the original method, headers and body, and only the URL is swapped.
        final Request request = chain
            .request()
                .newBuilder()
                .url(oldUrlBuilder.build())
            .build();
        Timber .d("Appending session headers to request %s ", oldRequest.toString());
        long t1 = System.nanoTime();
        final Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        // The nanosecond difference is divided by 1e6 and truncated to milliseconds, e.g.
        // 250,400,000 ns becomes 250. The label is the original request's text, so it lacks the
        // appended token. No event is sent if proceed throws.
        analyticsManager.sendTimingEvent("API", oldRequest .toString(), (long)((t2-t1)/1e6d));
        return response;
    }
}
