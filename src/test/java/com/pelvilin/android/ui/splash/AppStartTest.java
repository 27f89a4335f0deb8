/*
 * Two Robolectric tests check that launching with no stored account ends on the signed-out
 * activity with the walkthrough shown. One runs with the test backend up and one shuts it down
 * before launch, so the start-up path does not depend on the server answering.
 */
package com.pelvilin.android.ui.splash;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.ui.signin.SignedOutActivity;
import com.pelvilin.android.ui.signin.walkthrough.WalktroughFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void launcherWithNoAccountEndsOnTheWalkthrough() {
        host.launch();
        host.waitUntil(() -> host.current() instanceof SignedOutActivity && host.visibleFragment() instanceof WalktroughFrag);
    }

    @Test
    public void launcherReachesTheWalkthroughWithTheServerDown() {
        host.backend.shutdown();
        host.launch();
        host.waitUntil(() -> host.current() instanceof SignedOutActivity && host.visibleFragment() instanceof WalktroughFrag);
    }
}
