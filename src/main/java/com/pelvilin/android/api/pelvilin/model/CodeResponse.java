/*
 * Abstract model pairing a Code with a success string; typeAdapter returns
 * AutoValue_CodeResponse's Gson adapter.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class CodeResponse {
  public abstract Code code();
  public abstract String success();

  public static TypeAdapter<CodeResponse> typeAdapter(final Gson gson) {
    return new AutoValue_CodeResponse.GsonTypeAdapter(gson);
  }
}
