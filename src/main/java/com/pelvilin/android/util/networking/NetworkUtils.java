/*
 * Reads an OkHttp response body's stream into a single string, using the platform default charset.
 */
package com.pelvilin.android.util.networking;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import timber.log.Timber;

public class NetworkUtils {

    public static String responseBodyToString(ResponseBody responseBody) {
        String body = "";
        InputStream in = responseBody.byteStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String line;
        try {
            // readLine strips line terminators and the lines are joined with no separator, so
            // "a\nb" becomes "ab".
            while ((line = br.readLine()) != null) {
                body += line;
            }
        } catch (IOException e) {
            // On a read failure the error is logged and the text read so far is returned.
            Timber.e("Bank ID , step 1 error : %s", e.getLocalizedMessage());
        }
        return body;
    }
}
