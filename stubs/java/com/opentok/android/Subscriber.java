/*
 * Stand-in for the OpenTok Android SDK's Subscriber (com.opentok.android), the subscriber to another party's
 * stream. The stream has no media, so it is not kept.
 */
package com.opentok.android;

import android.content.Context;

public class Subscriber extends SubscriberKit {

    public Subscriber(Context context, Stream stream) {
        super(context);
    }
}
