/*
 * Robolectric UI tests for changing the PIN code. signInWithPin sets up an account signed in with
 * a PIN, and startAgain restarts the app after the given time, landing on the PIN prompt. The
 * tests enter a new PIN through eight one-digit boxes, four for the PIN and four to repeat it.
 * They then check which PIN the next start accepts, including when the password was changed first.
 */
package com.pelvilin.android.ui.account.pin;

import android.widget.EditText;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.account.main.AccountMainFrag;
import com.pelvilin.android.ui.account.password.PasswordFrag;
import com.pelvilin.android.ui.main.PatientActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.pelvilin.android.ui.account.AccountSteps.openAccount;
import static com.pelvilin.android.ui.account.AccountSteps.signInWithPin;
import static com.pelvilin.android.ui.account.AccountSteps.startAgain;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PinFragTest {
    /**
     * Two rows of four boxes; typing 2 in each enters 2222 twice, which completes the change with
     * no button press.
     */
    private static final int[] BOXES = {R.id.et_pin_1_1, R.id.et_pin_1_2, R.id.et_pin_1_3, R.id.et_pin_1_4,
            R.id.et_pin_2_1, R.id.et_pin_2_2, R.id.et_pin_2_3, R.id.et_pin_2_4};

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void nextStartAcceptsTheNewPinOnly() throws Exception {
        signInWithPin(host, "anna@example.com", "Secret12", "1111");
        // After 16 minutes the app opens at the PIN prompt, which the typing below relies on.
        startAgain(host, TimeUnit.MINUTES.toMillis(16));
        host.type(R.id.et_pin_code, "1111");
        // Waiting for a fragment as well as the activity makes sure the drawer can be used by
        // openAccount.
        host.waitUntil(() -> host.current() instanceof PatientActivity && host.visibleFragment() != null);

        openAccount(host);
        host.tap("PIN code");
        host.waitUntil(() -> host.visibleFragment() instanceof PinFrag);
        for (int box : BOXES) host.type(box, "2");
        // No save click: filling the last box completes the change and returns to the list.
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);
        assertEquals("PIN code changed.", ShadowToast.getTextOfLatestToast());

        startAgain(host, TimeUnit.MINUTES.toMillis(16));
        host.type(R.id.et_pin_code, "1111");
        EditText pin = host.view(R.id.et_pin_code);
        // The PIN check is not immediate, so the test waits for the error before reading it.
        host.waitUntil(() -> pin.getError() != null);
        assertEquals("Wrong PIN code.", pin.getError().toString());
        // The new PIN 2222 is accepted where 1111 was just refused.
        host.type(R.id.et_pin_code, "2222");
        host.waitUntil(() -> host.current() instanceof PatientActivity);
    }

    @Test
    public void pinChangedAfterAPasswordChangeSignsInWithTheNewPassword() throws Exception {
        signInWithPin(host, "anna@example.com", "Secret12", "1111");
        openAccount(host);
        host.tap("Password");
        host.waitUntil(() -> host.visibleFragment() instanceof PasswordFrag);
        host.waitASecond();
        host.type(R.id.et_psswd_old, "Secret12");
        host.type(R.id.et_psswd_new_1, "Better34");
        host.type(R.id.et_psswd_new_2, "Better34");
        host.waitASecond();
        host.click(R.id.btn_bottom);
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);
        host.tap("PIN code");
        host.waitUntil(() -> host.visibleFragment() instanceof PinFrag);
        for (int box : BOXES) host.type(box, "2");
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);

        // A month later the session has run out: the PIN opens the password it keeps, which signs in.
        startAgain(host, TimeUnit.DAYS.toMillis(31));
        // The PIN must unlock the new password Better34, because after the change the server
        // refuses Secret12, as PasswordFragTest checks.
        host.type(R.id.et_pin_code, "2222");
        host.waitUntil(() -> host.current() instanceof PatientActivity);
    }
}
