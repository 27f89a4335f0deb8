/*
 * Checks the code screen reached from the account list. A known code is listed with its
 * description and an unknown one is refused. A submit that gets no answer from the stopped backend
 * shows an error and enables the button again.
 */
package com.pelvilin.android.ui.account.code;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.pelvilin.android.ui.account.AccountSteps.openAccount;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CodesFragTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void validCodeIsListedUnknownOneRefused() throws Exception {
        host.signIn("anna@example.com", "Secret12");
        openAccount(host);
        host.tap("Pelvilin code");
        host.waitUntil(() -> host.visibleFragment() instanceof CodesFrag);
        host.type(R.id.et_code, "WELCOME10");
        // The field's check runs off the main thread; the user's pause lets it come back before the tap.
        host.waitASecond();
        host.click(R.id.btn_submit);
        host.waitUntil(() -> host.texts().contains("WELCOME10 10 % off your first consultation"));

        host.type(R.id.et_code, "NOPE");
        host.click(R.id.btn_submit);
        host.waitUntil(() -> host.texts().contains("Unknown code"));
        // The trailing space matches how a listed row reads, code then description, so this checks
        // that NOPE was never added to the list.
        assertFalse(host.texts().toString().contains("NOPE "));
    }

    @Test
    public void aCodeSentWithoutAnAnswerTellsTheUserAndEndsTheWait() throws Exception {
        host.signIn("anna@example.com", "Secret12");
        openAccount(host);
        host.tap("Pelvilin code");
        host.waitUntil(() -> host.visibleFragment() instanceof CodesFrag);
        host.type(R.id.et_code, "WELCOME10");
        host.waitASecond();
        // The backend stops after the field's check has come back, so only the submit itself goes
        // unanswered.
        host.backend.shutdown();

        host.click(R.id.btn_submit);

        host.waitUntil(() -> host.texts().contains("An error occurred. Please try again."));
        // An enabled button shows that the wait for the answer has ended.
        assertTrue(host.view(R.id.btn_submit).isEnabled());
    }
}
