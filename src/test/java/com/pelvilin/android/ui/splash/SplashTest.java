/*
 * Robolectric tests check where the splash start leads. The backend's minimum version decides
 * whether the update screen is shown, and a stored sign-in decides whether the app goes straight
 * to the patient screen. The second test records every activity created after the app is reopened,
 * so any screen passed through on the way would show up.
 */
package com.pelvilin.android.ui.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.main.PatientActivity;
import com.pelvilin.android.ui.signin.update.UpdateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void versionBelowTheMinimumOpensUpdateWhoseButtonOpensTheStoreListing() {
        // The backend is told that the minimum version is 2, which the test expects the installed
        // app to be below.
        host.backend.setMinimumVersion(2);
        host.launch();
        host.waitUntil(() -> host.current() instanceof UpdateActivity);
        assertTrue(host.texts().contains(host.current().getString(R.string.update_required_message)));
        host.view(R.id.version_update_button).performClick();
        // Robolectric records started activities instead of running them, so the next recorded one
        // is the store intent.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.pelvilin.android", store.getDataString());
        // The store is another app (recorded only); the button's debounce is released as the host runs on.
        host.settle();
    }

    @Test
    public void storedLoginStillValidAndRecentGoesStraightToPatientActivity() throws Exception {
        host.signIn("anna@example.com", "Secret12");
        // Closing the app keeps the stored login, so the next launch starts from it.
        host.closeApp();
        List<Class<?>> created = new ArrayList<>();
        // The callbacks are registered after closeApp, so only activities of the new launch are
        // listed.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { created.add(activity.getClass()); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        host.launch();
        host.waitUntil(() -> host.current() instanceof PatientActivity && host.visibleFragment() != null);
        // The exact list shows that nothing came between the splash and the patient activity, such
        // as the signed-out screens.
        assertEquals(Arrays.asList(SplashActivity.class, PatientActivity.class), created);
    }
}
