/*
 * Wraps the success string of a logout response, which is read from JSON through its Gson adapter.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class LogoutData {
    public abstract String success();

    public static TypeAdapter<LogoutData> typeAdapter(Gson gson) {
        return new AutoValue_LogoutData.GsonTypeAdapter(gson);
    }
}
