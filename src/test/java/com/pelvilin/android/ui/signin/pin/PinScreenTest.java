/*
 * Tests of creating a PIN and of later starts that unlock with it. setPin logs in, types the PIN
 * twice and waits for the main activity. The stored login is read back from the app's
 * "pelvilin_preference" file. nextStart closes the app and moves Joda-Time's clock forward. It
 * then launches the app again and expects the PIN login screen. After 16 minutes the right PIN
 * keeps the stored API token, while after 31 days it yields a new one. Three wrong PINs warn with
 * a count-down and the fourth wipes the stored account. Forgot PIN wipes it after a confirmation.
 */
package com.pelvilin.android.ui.signin.pin;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.main.PatientActivity;
import com.pelvilin.android.ui.signin.walkthrough.WalktroughFrag;

import org.joda.time.DateTimeUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PinScreenTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void newPinTypedTwiceIsStoredEncryptedAndOpensPatientActivity() {
        host.logInToTheNewPinScreen("anna@example.com", "Secret12", "FI");
        typePin("1234");
        // After the first entry the screen asks for the same PIN again.
        assertTrue(host.texts().contains(host.current().getString(R.string.pin_reenter_code)));
        typePin("1234");
        host.waitUntil(() -> host.current() instanceof PatientActivity);
        // The "" default makes a missing key read as empty, so isEmpty() covers both unset and
        // cleared values.
        String stored = prefs().getString("KEY_USER_ID", "");
        assertFalse(stored.isEmpty());
        // The test checks only that the stored value is non-empty and does not contain the
        // password in plain text.
        assertFalse(stored.contains("Secret12"));
    }

    @Test
    public void mismatchSaysSoAndStartsOverAndCancelSkipsToPatientActivity() {
        host.logInToTheNewPinScreen("anna@example.com", "Secret12", "FI");
        typePin("1234");
        typePin("4321");
        // A mismatch shows the error and returns to the first-entry title. The following "5555" is
        // therefore taken as a new first PIN and prompts re-entry.
        assertEquals(host.current().getString(R.string.pincode_doesnt_match), pinError());
        assertTrue(host.texts().contains(host.current().getString(R.string.pin_info_title)));
        typePin("5555");
        assertTrue(host.texts().contains(host.current().getString(R.string.pin_reenter_code)));
        host.click(R.id.bt_pin_cancel);
        host.waitUntil(() -> host.current() instanceof PatientActivity);
        // Cancelling during creation opens the main activity without storing a PIN.
        assertTrue(prefs().getString("KEY_USER_ID", "").isEmpty());
    }

    @Test
    public void nextStartTheRightPinSignsInWithThePingOfTheStoredLogin() {
        setPin("1234");
        String token = prefs().getString("key_api_token", "");
        // After 16 minutes the app must still show the PIN login. The right PIN signs in with the
        // same token, so the stored login is reused.
        nextStart(TimeUnit.MINUTES.toMillis(16));
        typePin("1234");
        host.waitUntil(() -> host.current() instanceof PatientActivity && host.visibleFragment() != null);
        assertEquals(token, prefs().getString("key_api_token", ""));
    }

    @Test
    public void nextStartTheRightPinLogsInAfreshWhenTheStoredLoginExpired() {
        setPin("1234");
        String token = prefs().getString("key_api_token", "");
        // After 31 days the right PIN still signs in, but with a different token, so the app
        // logged in again.
        nextStart(TimeUnit.DAYS.toMillis(31));
        typePin("1234");
        host.waitUntil(() -> host.current() instanceof PatientActivity && host.visibleFragment() != null);
        assertNotEquals(token, prefs().getString("key_api_token", ""));
    }

    @Test
    public void wrongPinsCountDownThenTheStoredAccountIsWiped() {
        setPin("1234");
        nextStart(TimeUnit.MINUTES.toMillis(16));
        // Counting: the first two wrong PINs show pincode_wrong and the third warns it is the last
        // attempt. The fourth returns to the walkthrough with KEY_USER_ID cleared.
        wrongPin(R.string.pincode_wrong);
        wrongPin(R.string.pincode_wrong);
        wrongPin(R.string.pincode_last_attempt);
        typePin("0000");
        host.waitUntil(() -> host.visibleFragment() instanceof WalktroughFrag);
        assertTrue(prefs().getString("KEY_USER_ID", "").isEmpty());
    }

    @Test
    public void forgotPinAsksThenWipesTheStoredAccount() {
        setPin("1234");
        nextStart(TimeUnit.MINUTES.toMillis(16));
        // On the PIN login screen, the cancel button opens the reset dialog instead of skipping.
        host.click(R.id.bt_pin_cancel);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(host.current().getString(R.string.pin_reset_title)));
        host.confirmDialog();
        host.waitUntil(() -> host.visibleFragment() instanceof WalktroughFrag);
        assertTrue(prefs().getString("KEY_USER_ID", "").isEmpty());
        assertTrue(prefs().getString("key_api_token", "").isEmpty());
    }

    private void setPin(String pin) {
        host.logInToTheNewPinScreen("anna@example.com", "Secret12", "FI");
        typePin(pin);
        typePin(pin);
        host.waitUntil(() -> host.current() instanceof PatientActivity && host.visibleFragment() != null);
    }

    /** The user leaves the app; it is started again from the launcher this much later. */
    private void nextStart(long laterMillis) {
        host.closeApp();
        // setCurrentMillisOffset shifts only Joda-Time's clock, so code reading time through Joda
        // sees the later moment while the system clock is unchanged. The offset stays set after
        // this call.
        DateTimeUtils.setCurrentMillisOffset(laterMillis);
        host.launch();
        host.waitUntil(() -> host.visibleFragment() instanceof PinScreenFrag);
        assertTrue(host.texts().contains(host.current().getString(R.string.pin_login_title)));
    }

    private void typePin(String pin) {
        host.type(R.id.et_pin_code, pin);
        // settle() lets the app handle the typed digits, such as moving to re-entry or starting
        // the check, before the caller asserts.
        host.settle();
    }

    /** A wrong PIN is checked off the main thread; the field is emptied and marked when it fails. */
    private void wrongPin(int message) {
        typePin("0000");
        EditText field = host.view(R.id.et_pin_code);
        // The field emptying and the expected message are awaited together, so the wait ends only
        // after the failed check has fully updated the field.
        host.waitUntil(() -> field.getText().length() == 0 && host.current().getString(message).equals(pinError()));
    }

    private String pinError() {
        CharSequence error = ((EditText) host.view(R.id.et_pin_code)).getError();
        return error == null ? null : error.toString();
    }

    private static SharedPreferences prefs() {
        // This is the same preferences file the app writes its stored login and token to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pelvilin_preference", Context.MODE_PRIVATE);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // The dialog's window is searched directly, depth first, collecting each non-empty
        // TextView text. Buttons are TextViews, so their labels are included too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
