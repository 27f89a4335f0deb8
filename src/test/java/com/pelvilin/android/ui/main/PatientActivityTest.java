package com.pelvilin.android.ui.main;

import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.home.web.WebViewFrag;
import com.pelvilin.android.ui.signin.SignedOutActivity;
import com.pelvilin.android.ui.signin.walkthrough.WalktroughFrag;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatientActivityTest {
    private static final String EMAIL = "anna@example.com";

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void openingLoadsThePatientRegistersThePushTokenAndConnectsTheChat() throws Exception {
        host.signIn(EMAIL, "Secret123");

        host.waitUntil(() -> host.texts().contains("Pelvic health consultation")
                && host.backend.devices(EMAIL).size() == 1 && host.backend.socketOpen(EMAIL));
    }

    @Test
    public void aPatientThatCannotBeLoadedIsLoggedOut() throws Exception {
        host.signIn(EMAIL, "Secret123");
        host.backend.shutdown();

        host.away(Duration.ofSeconds(1));

        host.waitUntil(() -> host.current() instanceof SignedOutActivity && host.visibleFragment() instanceof WalktroughFrag);
    }

    @Test
    public void aboutShowsThePageForThePatientsCountry() throws Exception {
        host.signIn(EMAIL, "Secret123");

        drawer(R.id.nav_about);

        host.waitUntil(() -> host.visibleFragment() instanceof WebViewFrag);
        assertEquals("About Pelvilin", ((PatientActivity) host.current()).getSupportActionBar().getTitle());
        WebView page = host.visibleFragment().getView().findViewById(R.id.web_view);
        assertEquals(host.backend.url() + "/about/FI", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void logOutTellsTheServerAndOpensTheSignInScreen() throws Exception {
        host.signIn(EMAIL, "Secret123");
        int logins = host.backend.logins(EMAIL);

        drawer(R.id.logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        host.waitUntil(() -> host.current() instanceof SignedOutActivity && host.visibleFragment() instanceof WalktroughFrag
                && host.backend.logins(EMAIL) == logins - 1);
    }

    private void drawer(int item) {
        NavigationView navigation = host.view(R.id.navigation_view);
        navigation.getMenu().performIdentifierAction(item, 0);
        host.settle();
    }
}
