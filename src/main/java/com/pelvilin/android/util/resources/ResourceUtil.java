/*
 * Resolves drawable resource IDs from names. Hyphens are removed, the name is lower-cased and
 * "img_" is added in front, e.g. "Heart-Icon" becomes "img_hearticon".
 */
package com.pelvilin.android.util.resources;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

public class ResourceUtil {
    private final Context context;

    private ResourceUtil(Context context) {
        this.context = context;
    }

    public static ResourceUtil with(Context context) {
        return new ResourceUtil(context);
    }

    public int getDrawableResource(String identifier) {
        return getResource(identifier, "drawable");
    }

    private int getResource(String identifier, String type) {
        // Locale.US keeps the lower-casing independent of the device locale.
        identifier = identifier.replaceAll("-", "").toLowerCase(Locale.US);
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no resource of that name and type exists in the app's
        // package.
        return resources.getIdentifier("img_" + identifier, type,
            context.getPackageName());

    }
}
