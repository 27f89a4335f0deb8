/*
 * Stand-in for the OpenTok Android SDK's Publisher (com.opentok.android), the camera publisher. There is no
 * camera, so the preview and the camera switch do nothing.
 */
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    public Publisher(Context context, String name) {
        super(context);
    }

    public void startPreview() {
    }

    public void cycleCamera() {
    }
}
