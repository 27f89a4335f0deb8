/*
 * Each test signs in with an "SE" account and opens notes from the drawer, which shows a dialog
 * whose button starts the BankID authentication. installBankIdApp registers an activity in the
 * package manager that accepts bankid: VIEW intents, so the app's outgoing intent can resolve.
 * Intents the app sends to other apps collect in host.otherApps. authenticateWithBankIdFromNotes
 * presses the dialog button and checks the outgoing intent. It then idles the main looper for five
 * seconds and returns to the app, where the notes list must load with the doctor's note.
 */
package com.pelvilin.android.ui.main;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.notes.NotesSteps;
import com.pelvilin.android.ui.notes.list.NotesListFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notes of a patient registered in Sweden open only after a BankID authentication. */
@RunWith(RobolectricTestRunner.class)
public class StrongAuthNotesTest {
    private static final String EMAIL = "sven@example.se";
    private static final String PASSWORD = "secret123";

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theNotesOpenAfterBankIdAuthentication() throws Exception {
        // The handler activity is registered before sign-in, so it is already present when the app
        // resolves its intent.
        installBankIdApp();
        host.signIn(EMAIL, PASSWORD, "SE");
        // A note is written first, so the notes list has an entry to wait for after
        // authentication.
        NotesSteps.doctorWritesNote(host, EMAIL, PASSWORD);

        authenticateWithBankIdFromNotes();
        // After a successful authentication the dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutTheBankIdAppTheInstallMessageShows() throws Exception {
        host.signIn(EMAIL, PASSWORD, "SE");

        Screen.drawer(host, R.id.nav_notes);
        // With no activity registered for bankid: links, the click cannot hand off. The install
        // message shows, nothing reaches otherApps, and the notes stay closed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_auth).performClick();
        host.waitUntil(() -> host.texts().contains("The app is not installed."));
        assertTrue(host.otherApps.isEmpty());
        assertFalse(host.visibleFragment() instanceof NotesListFrag);
    }

    @Test
    public void aLaterReturnToTheAppReloadsTheSessionInsteadOfCollectingAgain() throws Exception {
        installBankIdApp();
        host.signIn(EMAIL, PASSWORD, "SE");
        NotesSteps.doctorWritesNote(host, EMAIL, PASSWORD);
        authenticateWithBankIdFromNotes();

        // After leaving, a second note is written and time passes before the return. The list must
        // reach two rows with no error text, which shows the return reloaded the data.
        // host.describe() supplies a dump of the screen as the failure message.
        host.leaveApp();
        NotesSteps.doctorWritesNote(host, EMAIL, PASSWORD);
        awhile();
        host.returnToApp();
        host.waitUntil(() -> host.<ListView>view(R.id.list_view).getCount() == 2);
        assertFalse(host.describe(), host.texts().contains("An error occurred. Please try again."));
    }

    /** From the drawer's notes, through the BankID dialog, the BankID app and back, to the notes list. */
    private void authenticateWithBankIdFromNotes() {
        Screen.drawer(host, R.id.nav_notes);
        Button authenticate = ShadowDialog.getLatestDialog().findViewById(R.id.btn_auth);
        assertEquals("Authenticate with BankID", authenticate.getText().toString());
        authenticate.performClick();
        // The app sends the intent asynchronously after the click, so the test waits for it to
        // appear.
        host.waitUntil(() -> !host.otherApps.isEmpty());
        Intent bankId = host.otherApps.get(0);
        // The intent must target the handler's package and use the bankid scheme, matching the
        // filter registered in installBankIdApp.
        assertEquals("com.bankid.bus", bankId.getPackage());
        assertEquals("bankid", bankId.getData().getScheme());

        awhile();
        host.returnToApp();
        host.waitUntil(() -> host.visibleFragment() instanceof NotesListFrag && host.texts().contains("Stress incontinence"));
    }

    /** The user spends a few seconds in the other app. */
    private static void awhile() {
        // idleFor moves the main looper's clock forward five seconds and runs the tasks that fall
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The BankID app on the device: an activity of com.bankid.bus that takes bankid: links. */
    private static void installBankIdApp() throws Exception {
        ComponentName activity = new ComponentName("com.bankid.bus", "com.bankid.bus.AutoStartActivity");
        // The filter needs the VIEW action, both BROWSABLE and DEFAULT categories and the bankid
        // scheme to match the app's outgoing intent. The activity is added before its filter is
        // attached.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("bankid");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }
}
