/*
 * Stand-in for Google Play services' InstanceID (com.google.android.gms.iid), whose real counterpart gets a
 * push registration token from the push service. There is no push service here: the token is derived from
 * the app's package name, the sender id and the scope, so the same app and sender always get the same token
 * and different senders get different ones.
 */
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class InstanceID {

    private final String packageName;

    private InstanceID(String packageName) {
        this.packageName = packageName;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getPackageName());
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        String input = packageName + ":" + authorizedEntity + ":" + scope;
        return UUID.nameUUIDFromBytes(input.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
