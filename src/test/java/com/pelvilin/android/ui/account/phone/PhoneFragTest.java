/*
 * Robolectric UI tests for the phone number screen. One test picks Finland from the country
 * dialog, types a number and sends for a code. It then reads the code the backend generated
 * through mobileVerificationCode, confirms it, and checks the full number in the account list. The
 * other test checks that the country dialog opens again after being cancelled without a choice.
 */
package com.pelvilin.android.ui.account.phone;

import android.view.View;
import android.widget.TextView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.account.main.AccountMainFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.pelvilin.android.ui.account.AccountSteps.openAccount;
import static com.pelvilin.android.ui.account.AccountSteps.pickCountry;
import static com.pelvilin.android.ui.account.AccountSteps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PhoneFragTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theCodeSentByTextVerifiesTheNumber() throws Exception {
        host.signIn("anna@example.com", "Secret12");
        openAccount(host);
        host.tap("Phone number");
        host.waitUntil(() -> host.visibleFragment() instanceof PhoneFrag);
        touch(host, R.id.et_number_prefix);
        pickCountry(host, "Finland");
        host.type(R.id.et_number, "401234567");
        host.waitASecond();
        host.click(R.id.btn_send_code);
        host.waitUntil(() -> host.view(R.id.ll_verify_code).getVisibility() == View.VISIBLE);
        // The code comes from the backend's record for this account, taking the place of reading
        // the text message.
        host.type(R.id.et_verify_code, host.backend.mobileVerificationCode("anna@example.com"));
        host.click(R.id.btn_verify_code);
        // The number was missing, so onboarding goes on to the personal details.
        host.waitUntil(() -> host.texts().contains("Phone number verified."));

        // Two back presses are needed to return to the account list, since the verification moved
        // the app on to another step.
        host.current().onBackPressed();
        host.current().onBackPressed();
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);
        // The +358 prefix joined with the typed 401234567 gives the listed +358401234567.
        assertTrue(host.texts().contains("+358401234567"));
    }

    @Test
    public void theCountryDialogOpensAgainAfterItWasClosedWithoutAPick() throws Exception {
        host.signIn("anna@example.com", "Secret12");
        openAccount(host);
        host.tap("Phone number");
        host.waitUntil(() -> host.visibleFragment() instanceof PhoneFrag);
        touch(host, R.id.et_number_prefix);
        // Cancelling closes the dialog without a pick, the case this test is about.
        ShadowDialog.getLatestDialog().cancel();
        host.settle();

        touch(host, R.id.et_number_prefix);
        // getLatestDialog returns the newest dialog, so its showing means a second dialog opened
        // on the second touch.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        pickCountry(host, "Finland");
        // The prefix field takes the picked country's code.
        assertEquals("+358", ((TextView) host.view(R.id.et_number_prefix)).getText().toString());
    }
}
