/*
 * Robolectric UI tests for changing the signed-in account's e-mail. Each test signs in through the
 * AppHost rule and drives EmailFrag by tapping, typing and clicking, then checks the visible
 * texts, the activity that follows or a field error. changeEmail is the shared path: open the
 * account list, tap the row that shows the current address, start the change, enter the password
 * and the new address twice, save, and wait to land back on AccountMainFrag.
 */
package com.pelvilin.android.ui.account.email;

import android.widget.TextView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.account.main.AccountMainFrag;
import com.pelvilin.android.ui.main.PatientActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import static com.pelvilin.android.ui.account.AccountSteps.openAccount;
import static com.pelvilin.android.ui.account.AccountSteps.signInWithPin;
import static com.pelvilin.android.ui.account.AccountSteps.startAgain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class EmailFragTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void newEmailIsSavedAndListed() throws Exception {
        host.signIn("anna@example.com", "Secret12");
        changeEmail();
        assertTrue(host.texts().contains("anna.virtanen@example.com"));
    }

    @Test
    public void pinSignInAMonthLaterUsesTheNewEmail() throws Exception {
        // signInWithPin leaves 1111 as the account's PIN, which is what the restart below types.
        signInWithPin(host, "anna@example.com", "Secret12", "1111");
        changeEmail();
        // The session has run out: the PIN signs in again with the stored e-mail and password.
        startAgain(host, TimeUnit.DAYS.toMillis(31));
        host.type(R.id.et_pin_code, "1111");
        host.waitUntil(() -> host.current() instanceof PatientActivity);
    }

    @Test
    public void editingTheFirstEmailAfterBothMatchedIsCaught() throws Exception {
        host.signIn("anna@example.com", "Secret12");
        openAccount(host);
        host.tap("anna@example.com");
        host.waitUntil(() -> host.visibleFragment() instanceof EmailFrag);
        host.click(R.id.btn_change_email);
        // The waits after clicks and typing give the screen time to react before the next step
        // reads or types.
        host.waitASecond();
        host.type(R.id.et_psswd, "Secret12");
        host.type(R.id.et_email_new_1, "anna.virtanen@example.com");
        host.type(R.id.et_email_new_2, "anna.virtanen@example.com");
        // Both fields now match; the wait lets that comparison finish before the first field is
        // changed again.
        host.waitASecond();
        // Changing the first field after a match must run the comparison again against the
        // unchanged second field.
        host.type(R.id.et_email_new_1, "anna.lind@example.com");
        host.waitASecond();

        // The mismatch error is set on the second field, not on the one just edited.
        assertEquals("The email addresses do not match.", String.valueOf(((TextView) host.view(R.id.et_email_new_2)).getError()));
        // The bottom button is refused: a general prompt appears and the screen stays open.
        host.click(R.id.btn_bottom);
        assertTrue(host.texts().contains("Please fill in all fields."));
        assertTrue(host.visibleFragment() instanceof EmailFrag);
    }

    private void changeEmail() {
        openAccount(host);
        host.tap("anna@example.com");
        host.waitUntil(() -> host.visibleFragment() instanceof EmailFrag);
        host.click(R.id.btn_change_email);
        host.waitASecond();
        host.type(R.id.et_psswd, "Secret12");
        host.type(R.id.et_email_new_1, "anna.virtanen@example.com");
        host.type(R.id.et_email_new_2, "anna.virtanen@example.com");
        host.waitASecond();
        host.click(R.id.btn_bottom);
        // Returning to the list marks the end of the save, so callers can read the list texts
        // right after.
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);
    }
}
