package com.pelvilin.android.gcm;

/**
 * Sent on the RxBus when a push notification arrives.
 */
public class NotificationEvent {
}
