/*
 * Robolectric tests of the signed-in main activity: loading the patient, drawer navigation, the
 * about page, logging out, deep links and back navigation with its titles. Each test signs in
 * through the AppHost rule, then drives the screen with Screen.drawer, the private link helper and
 * back. The host's backend is used both to arrange data, often from another device, and to check
 * what the app sent. Tests that change data elsewhere call host.away before looking, giving the
 * app a chance to leave and return.
 */
package com.pelvilin.android.ui.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.account.linkedaccount.show.PersonalDetailsLinkedAccountFrag;
import com.pelvilin.android.ui.account.main.AccountMainFrag;
import com.pelvilin.android.ui.chat.detail.ChatFrag;
import com.pelvilin.android.ui.chat.list.ChatsListFrag;
import com.pelvilin.android.ui.doctor.detail.DoctorDetailsFrag;
import com.pelvilin.android.ui.doctor.list.DoctorsListFrag;
import com.pelvilin.android.ui.home.main.HomeFrag;
import com.pelvilin.android.ui.home.web.WebViewFrag;
import com.pelvilin.android.ui.notes.list.NotesListFrag;
import com.pelvilin.android.ui.signin.SignedOutActivity;
import com.pelvilin.android.ui.signin.walkthrough.WalktroughFrag;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pelvilin.android.ui.main.Screen.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatientActivityTest {
    private static final String EMAIL = "anna@example.com";

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void openingLoadsThePatientRegistersThePushTokenAndConnectsTheChat() throws Exception {
        host.signIn(EMAIL, "Secret123");

        // The home text, the single registered push device and the open socket come from separate
        // asynchronous calls, so all three are awaited together. A second registration for the
        // same account would keep devices().size() from being 1.
        host.waitUntil(() -> host.texts().contains("Pelvic health consultation")
                && host.backend.devices(EMAIL).size() == 1 && host.backend.socketOpen(EMAIL));
    }

    @Test
    public void aPatientThatCannotBeLoadedIsLoggedOut() throws Exception {
        host.signIn(EMAIL, "Secret123");
        // The backend is shut down after sign-in, so the next attempt to load the patient fails.
        // That failure must end on the signed-out walkthrough.
        host.backend.shutdown();

        host.away(Duration.ofSeconds(1));

        host.waitUntil(() -> host.current() instanceof SignedOutActivity && host.visibleFragment() instanceof WalktroughFrag);
    }

    @Test
    public void drawerOpensAccountChatsNotesAndHome() throws Exception {
        host.signIn(EMAIL, "Secret123");

        drawer(host, R.id.nav_account);
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);
        drawer(host, R.id.nav_chat);
        host.waitUntil(() -> host.visibleFragment() instanceof ChatsListFrag);
        drawer(host, R.id.nav_notes);
        host.waitUntil(() -> host.visibleFragment() instanceof NotesListFrag);
        drawer(host, R.id.nav_home);
        host.waitUntil(() -> host.visibleFragment() instanceof HomeFrag);
        // The title is checked after returning home, so a title left behind by an earlier screen
        // would fail here.
        assertEquals("Home", title());
    }

    @Test
    public void aboutShowsThePageForThePatientsCountry() throws Exception {
        host.signIn(EMAIL, "Secret123");

        drawer(host, R.id.nav_about);

        host.waitUntil(() -> host.visibleFragment() instanceof WebViewFrag);
        assertEquals("About Pelvilin", ((PatientActivity) host.current()).getSupportActionBar().getTitle());
        WebView page = host.visibleFragment().getView().findViewById(R.id.web_view);
        // The expected URL is the backend's base URL followed by /about/ and the account's country
        // code. This account is expected to be in FI, so it ends in "/about/FI".
        assertEquals(host.backend.url() + "/about/FI", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void logOutTellsTheServerAndOpensTheSignInScreen() throws Exception {
        host.signIn(EMAIL, "Secret123");
        // The login count is read after sign-in, so the wait can expect exactly one fewer once the
        // logout reaches the server.
        int logins = host.backend.logins(EMAIL);

        drawer(host, R.id.logout);
        // Logging out asks for confirmation first; confirmDialog accepts it.
        host.confirmDialog();

        host.waitUntil(() -> host.current() instanceof SignedOutActivity && host.visibleFragment() instanceof WalktroughFrag
                && host.backend.logins(EMAIL) == logins - 1);
    }

    @Test
    public void deepLinksOpenConnectAccountAChatAndRecords() throws Exception {
        host.signIn(EMAIL, "Secret123");
        // The chat is started from another device so the chats/<id> link has a real chat to open.
        // host.away then gives the app a chance to see it.
        String chatId = startChatOnAnotherDevice();
        host.away(Duration.ofSeconds(1));

        // Each link delivers a new VIEW intent. "account" opens the account screen, "records" the
        // notes list, "chats/<id>" that chat with its first message, and "connect" lands on home.
        link("account");
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);
        link("records");
        host.waitUntil(() -> host.visibleFragment() instanceof NotesListFrag);
        link("chats/" + chatId);
        host.waitUntil(() -> host.visibleFragment() instanceof ChatFrag && host.texts().contains("My back hurts"));
        link("connect");
        host.waitUntil(() -> host.visibleFragment() instanceof HomeFrag);
    }

    @Test
    public void aHandledLinkDoesNotFireAgainOnResume() throws Exception {
        host.signIn(EMAIL, "Secret123");
        link("account");
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);

        drawer(host, R.id.nav_home);
        host.waitUntil(() -> host.visibleFragment() instanceof HomeFrag);
        // Leaving and returning, then half a second of real time and a settle, give any
        // re-delivered link the chance to fire. Still being on home shows the handled link was not
        // replayed.
        host.away(Duration.ofSeconds(1));
        Thread.sleep(500);
        host.settle();

        assertTrue(host.visibleFragment() instanceof HomeFrag);
    }

    @Test
    public void backGoesBackThroughTheScreensAndTwiceOnHomeLeaves() throws Exception {
        host.signIn(EMAIL, "Secret123");
        host.waitUntil(() -> host.texts().contains("Doctors"));
        host.click(R.id.btn_home_tag_doctors);
        // The doctor's name is shown on two lines, so the matched text includes the newline.
        host.waitUntil(() -> host.texts().contains("Maria\nLind"));
        host.tap("Maria\nLind");
        // The chat entry on the doctor's details becomes enabled only after that screen has
        // loaded, so the click waits for it.
        host.waitUntil(() -> host.view(R.id.ll_chat).isEnabled());
        host.click(R.id.ll_chat);
        host.waitUntil(() -> host.visibleFragment() instanceof ChatFrag);

        back();
        assertTrue(host.visibleFragment() instanceof DoctorDetailsFrag);
        assertEquals("Dr. Maria Lind", title());
        back();
        assertTrue(host.visibleFragment() instanceof DoctorsListFrag);
        assertEquals("Doctors", title());
        back();
        assertTrue(host.visibleFragment() instanceof HomeFrag);
        assertEquals("Home", title());
        // The first back on home shows the exit prompt and keeps the activity alive. The second
        // back finishes it, after which current() is null.
        back();
        assertTrue(host.texts().contains("Press back again to exit."));
        assertFalse(host.current() == null);
        back();
        assertTrue(host.current() == null);
    }

    @Test
    public void backOntoTheLinkedAccountScreenShowsItsName() throws Exception {
        host.signIn(EMAIL, "Secret123");
        String token = host.logInOnAnotherDevice(EMAIL, "Secret123");
        // A linked patient is added from another device; away gives the app a chance to see it
        // before the account screen opens.
        host.postFromAnotherDevice(token, "/patient/account/linkedPatient/add", "firstName", "Lisa", "lastName", "Lind");
        host.away(Duration.ofSeconds(1));
        drawer(host, R.id.nav_account);
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);
        ListView list = host.view(R.id.expandable_listview);
        // Selecting the last row scrolls the list so the linked patient's row is laid out and can
        // be tapped.
        list.setSelection(list.getCount() - 1);
        host.waitUntil(() -> host.texts().contains("Lisa"));
        host.tap("Lisa");
        host.waitUntil(() -> host.visibleFragment() instanceof PersonalDetailsLinkedAccountFrag);
        assertEquals("Lisa Lind", title());
        // The deep link puts the chats list on top. Pressing back must restore the linked-account
        // screen with its own title, not a default one.
        link("chats");
        host.waitUntil(() -> host.visibleFragment() instanceof ChatsListFrag);

        back();

        assertTrue(host.visibleFragment() instanceof PersonalDetailsLinkedAccountFrag);
        assertEquals("Lisa Lind", title());
    }

    private void back() {
        // settle() lets the fragment pop and the title update finish before the caller asserts.
        host.current().onBackPressed();
        host.settle();
    }

    private CharSequence title() {
        // The cast assumes the current activity is PatientActivity; on any other screen this
        // throws ClassCastException.
        return ((PatientActivity) host.current()).getSupportActionBar().getTitle();
    }

    private void link(String path) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("pelvilin://deeplink/" + path));
        // resolveActivity finds the activity the manifest registers for the deep-link URI. It
        // returns null when none matches, which makes this line throw NullPointerException.
        ActivityInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo;
        // Setting the class explicitly starts exactly the resolved component, while the intent
        // keeps its VIEW action and link data.
        host.start(view.setClassName(handler.packageName, handler.name));
    }

    /** The patient starts a consultation from another device; returns the chat's id. */
    private String startChatOnAnotherDevice() throws Exception {
        String token = host.logInOnAnotherDevice(EMAIL, "Secret123");
        // This first message is the text the deep-link test later expects to see in the opened
        // chat.
        host.postFromAnotherDevice(token, "/patient/chat/start/tag/pelvic-health", "message", "My back hurts");
        return host.backend.latestChatId(EMAIL);
    }

}
