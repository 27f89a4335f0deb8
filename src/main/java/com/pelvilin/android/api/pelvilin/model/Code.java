/*
 * Abstract model with description and value strings; typeAdapter supplies AutoValue_Code's Gson
 * adapter for it.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class Code {
  public abstract String description();

  public abstract String value();

  public static TypeAdapter<Code> typeAdapter(final Gson gson) {
    return new AutoValue_Code.GsonTypeAdapter(gson);
  }
}
