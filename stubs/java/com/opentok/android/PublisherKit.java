/*
 * Stand-in for the OpenTok Android SDK's PublisherKit (com.opentok.android), which sends the camera and
 * microphone to a session. This one sends nothing: its view is a plain empty View, and the stand-in Session
 * reports its stream as created when it is published.
 */
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError error);
    }

    private final View view;
    private boolean publishAudio = true;
    PublisherListener publisherListener;

    PublisherKit(Context context) {
        view = new View(context);
    }

    public View getView() {
        return view;
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    /**
     * There is no video to style.
     */
    public void setStyle(String key, String value) {
    }

    public void setPublisherListener(PublisherListener publisherListener) {
        this.publisherListener = publisherListener;
    }
}
