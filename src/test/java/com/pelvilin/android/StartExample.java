package com.pelvilin.android;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command: the app in its host. It starts the backend stand-in, launches the
 * launcher activity and prints what the user sees. Kept out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void start() {
        host.launch();
        host.waitUntil(() -> host.visibleFragment() != null);
        System.out.println("On screen: " + host.describe());
    }
}
