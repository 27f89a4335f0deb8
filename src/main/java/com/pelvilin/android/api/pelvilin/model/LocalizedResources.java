/*
 * Holds the terms text of a localized resource response, read from JSON through its Gson adapter.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class LocalizedResources {
    public abstract String terms();

    public static TypeAdapter<LocalizedResources> typeAdapter(Gson gson) {
        return new AutoValue_LocalizedResources.GsonTypeAdapter(gson);
    }
}
