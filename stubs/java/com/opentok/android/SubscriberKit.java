/*
 * Stand-in for the OpenTok Android SDK's SubscriberKit (com.opentok.android), which plays another party's
 * stream. This one plays nothing: its view is a plain empty View, and the stand-in Session reports it as
 * connected when it is subscribed.
 */
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class SubscriberKit {

    public interface SubscriberListener {
        void onConnected(SubscriberKit subscriber);

        void onDisconnected(SubscriberKit subscriber);

        void onError(SubscriberKit subscriber, OpentokError error);
    }

    private final View view;
    SubscriberListener subscriberListener;

    SubscriberKit(Context context) {
        view = new View(context);
    }

    public View getView() {
        return view;
    }

    /**
     * There is no video to style.
     */
    public void setStyle(String key, String value) {
    }

    public void setSubscriberListener(SubscriberListener subscriberListener) {
        this.subscriberListener = subscriberListener;
    }
}
