package com.pelvilin.android.util.networking;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Every API error as the call adapter hands it on. For an HTTP error the message is the status
 * code and reason, e.g. "404 Not Found", and the response is kept.
 */
public class RetrofitException extends RuntimeException {

    private final Response<?> response;

    private RetrofitException(String message, Response<?> response, Throwable cause) {
        super(message, cause);
        this.response = response;
    }

    public static RetrofitException httpError(String url, Response<?> response, Retrofit retrofit) {
        return new RetrofitException(response.code() + " " + response.message(), response, null);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, exception);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, exception);
    }

    /**
     * @return the HTTP response, or null for a network or unexpected error
     */
    public Response<?> getResponse() {
        return response;
    }
}
