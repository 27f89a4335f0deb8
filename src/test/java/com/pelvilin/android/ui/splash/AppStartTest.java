package com.pelvilin.android.ui.splash;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.ui.signin.SignedOutActivity;
import com.pelvilin.android.ui.signin.walkthrough.WalktroughFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherWithNoAccountEndsOnTheWalkthrough() {
        AppHost host = new AppHost();
        host.launch();
        host.waitUntil(() -> host.current() instanceof SignedOutActivity && host.visibleFragment() instanceof WalktroughFrag);
        assertTrue(host.describe(), host.current() instanceof SignedOutActivity);
    }
}
