/*
 * Stand-in for Google Play services' GoogleCloudMessaging (com.google.android.gms.gcm), the push messaging
 * client. Only the scope name passed to InstanceID.getToken is used.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
