/*
 * Drives onboarding end to end through the host. A patient signs in, starts a Pelvic pain
 * consultation and approves it in the chat, and the app then shows each profile screen that is
 * still missing. The first test fills in personal details, an address and a verified phone in
 * turn, and expects the card screen next. The second test prepares a Swedish account on the
 * backend with everything except strong authentication, and expects the details screen to offer
 * BankID.
 */
package com.pelvilin.android.ui.account;

import android.widget.Button;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.account.address.AddressFrag;
import com.pelvilin.android.ui.account.details.PersonalDetailsFrag;
import com.pelvilin.android.ui.account.payment.CardFrag;
import com.pelvilin.android.ui.account.phone.PhoneFrag;
import com.pelvilin.android.ui.chat.detail.ChatFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.pelvilin.android.ui.account.AccountSteps.pickBirthDate;
import static com.pelvilin.android.ui.account.AccountSteps.pickCountry;
import static com.pelvilin.android.ui.account.AccountSteps.touch;
import static org.junit.Assert.assertEquals;

/** Onboarding: a new patient who starts a chat is led through the profile parts still missing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class OnboardingTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void newPatientStartingAChatIsLedThroughTheMissingProfileParts() throws Exception {
        host.signIn("anna@example.com", "Secret12");
        host.tap("Start consultation");
        host.tap("Pelvic pain");
        host.confirmDialog();
        host.waitUntil(() -> host.visibleFragment() instanceof ChatFrag);
        // Approving in the chat and then confirming its dialog is the step after which the tests
        // wait for the first missing profile screen.
        host.click(R.id.btn_approve);
        host.confirmDialog();

        host.waitUntil(() -> host.visibleFragment() instanceof PersonalDetailsFrag);
        host.waitASecond();
        host.type(R.id.et_first_name, "Anna");
        host.type(R.id.et_last_name, "Virtanen");
        // The month is 0-based, so 2 here means March: the date picked is 14 March 1985.
        pickBirthDate(host, 1985, 2, 14);
        host.waitASecond();
        host.click(R.id.btn_save);

        host.waitUntil(() -> host.visibleFragment() instanceof AddressFrag);
        host.waitASecond();
        host.type(R.id.et_street, "Mannerheimintie 1");
        host.type(R.id.et_city, "Helsinki");
        host.type(R.id.et_zip, "00100");
        touch(host, R.id.et_country);
        pickCountry(host, "Finland");
        host.waitASecond();
        host.click(R.id.btn_save);

        host.waitUntil(() -> host.visibleFragment() instanceof PhoneFrag);
        host.type(R.id.et_number, "401234567");
        host.waitASecond();
        host.click(R.id.btn_send_code);
        host.waitUntil(() -> host.backend.mobileVerificationCode("anna@example.com") != null);
        host.type(R.id.et_verify_code, host.backend.mobileVerificationCode("anna@example.com"));
        host.click(R.id.btn_verify_code);

        // The card is the last part missing (the card job itself is not this test's).
        host.waitUntil(() -> host.visibleFragment() instanceof CardFrag);
    }

    @Test
    public void aPatientWithACardButNoStrongAuthenticationIsLedToTheAuthentication() throws Exception {
        // Every profile part except strong authentication is made from another device first, so
        // the app signs in to an account whose only gap is that authentication.
        String token = host.registerOnAnotherDevice("sven@example.se", "Secret12", "SE");
        host.postFromAnotherDevice(token, "/patient/account/details/update", "firstName", "Sven", "lastName", "Berg", "ssn", "198502141234");
        host.postFromAnotherDevice(token, "/patient/account/details/update", "street", "Drottninggatan 1", "city", "Stockholm", "zip", "11151", "country", "Sweden");
        host.postFromAnotherDevice(token, "/patient/account/mobile/update", "mobile", "+46701234567");
        // The code is read from the backend right after the mobile update, so that update must be
        // posted before this verify.
        host.postFromAnotherDevice(token, "/patient/account/mobile/verify", "mobile", "+46701234567", "code", host.backend.mobileVerificationCode("sven@example.se"));
        host.postFromAnotherDevice(token, "/patient/account/payment/update", "paymentToken", "tok_4242");
        // SE is passed here to match the country the account was registered with above.
        host.signIn("sven@example.se", "Secret12", "SE");
        host.tap("Start consultation");
        host.tap("Pelvic pain");
        host.confirmDialog();
        host.waitUntil(() -> host.visibleFragment() instanceof ChatFrag);
        host.click(R.id.btn_approve);
        host.confirmDialog();

        // Only the strong authentication is missing; the details screen offers it.
        host.waitUntil(() -> host.visibleFragment() instanceof PersonalDetailsFrag);
        // The button's text shows which strong authentication the Swedish account is offered.
        assertEquals("Authenticate with BankID", host.<Button>view(R.id.btn_auth).getText().toString());
    }
}
