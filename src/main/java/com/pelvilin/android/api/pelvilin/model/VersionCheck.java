/*
 * Holds one forceUpgrade flag, read through the AutoValue-generated Gson adapter; as a primitive
 * boolean it cannot be null.
 */
package com.pelvilin.android.api.pelvilin.model;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class VersionCheck {
	public abstract boolean forceUpgrade();

	public static TypeAdapter<VersionCheck> typeAdapter(Gson gson) {
		return new AutoValue_VersionCheck.GsonTypeAdapter(gson);
	}
}
