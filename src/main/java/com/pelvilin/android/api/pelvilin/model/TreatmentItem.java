package com.pelvilin.android.api.pelvilin.model;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * Read through the generated Gson adapter; register typeAdapter with the Gson instance.
 */
@AutoValue
public abstract class TreatmentItem {
    public static TypeAdapter<TreatmentItem> typeAdapter(Gson gson) {
        return new AutoValue_TreatmentItem.GsonTypeAdapter(gson);
    }

    public abstract String identifier();

    public abstract String title();

    public abstract String icon();

    public abstract String description();
}
