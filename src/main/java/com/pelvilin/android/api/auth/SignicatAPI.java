/*
 * Wraps a Retrofit-built client for a three-step Signicat exchange. step1 posts the API key with a
 * fixed method and target. step2 posts an order reference to a URL the caller supplies, and step3
 * sends a GET to another caller-supplied URL. Every step returns the raw response body as an
 * Observable, so callers parse it themselves.
 */
package com.pelvilin.android.api.auth;

import com.pelvilin.android.api.auth.model.SignicatAuth;
import com.pelvilin.android.api.auth.model.SignicatCollectCall;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public class SignicatAPI {

    private SignicatAPIClient client;

    public SignicatAPI(Retrofit retrofit) {
        client = retrofit.create(SignicatAPIClient.class);
    }

    public Observable<ResponseBody> step1(String apiKey) {
        SignicatAuth signicatAuth = new SignicatAuth(apiKey);
        return client.step1("pelvilin", "https://api.clinicapp.example", signicatAuth);
    }

    public Observable<ResponseBody> step2(String url, SignicatCollectCall signicatCollectCall) {
        return client.step2(url, signicatCollectCall);
    }

    public Observable<ResponseBody> step3(String url) {
        return client.step3(url);
    }

    private interface SignicatAPIClient {

        /**
         * Retrofit fills {method} from step1's first argument and keeps the literal id query in
         * the path. It adds target as a second query parameter.
         */
        @POST("/std/method/{method}?id=sbid-app::")
        Observable<ResponseBody> step1(@Path("method") String method, @Query("target") String target, @Body SignicatAuth signicatAuth);

        @POST
        Observable<ResponseBody> step2(@Url String url, @Body SignicatCollectCall signicatCollectCall);

        @GET
        Observable<ResponseBody> step3(@Url String url);
    }
}
