/*
 * Robolectric tests drive the sign-up form through the AppHost rule. They launch the app, go from
 * the walkthrough to the register form, and type, tick and click as a user would. Then they check
 * the screen that follows, or ask the backend directly. Each test opens the form with openRegister
 * before it uses the other helpers, which look up views on the visible fragment. chooseCountry
 * goes through the shared pickCountry step and checks that the dialog closed and that the chosen
 * name is shown.
 */
package com.pelvilin.android.ui.signin.register;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.signin.pin.PinScreenFrag;
import com.pelvilin.android.ui.signin.walkthrough.WalktroughFrag;
import com.pelvilin.android.ui.web.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.Response;

import static com.pelvilin.android.ui.account.AccountSteps.pickCountry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void registerCreatesTheAccountAndOpensTheNewPinScreen() throws IOException {
        openRegister();
        host.type(R.id.et_email, "new@example.com");
        host.type(R.id.et_password, "Secret12");
        chooseCountry("Sweden");
        host.click(R.id.cb_sign_up_terms);
        // The button is waited on rather than clicked at once: the test goes on only when the form
        // has enabled it, with email, password, country and terms all filled in.
        host.waitUntil(() -> registerButton().isEnabled());
        registerButton().performClick();
        host.settle();
        host.waitUntil(() -> host.visibleFragment() instanceof PinScreenFrag);
        // A login made outside this app's session shows that the account exists on the server. The
        // body's registrationCountry of SE shows that the name Sweden reached the server as its
        // two-letter code.
        try (Response login = host.responseFromAnotherDevice(null, "/patient/auth/login", "username", "new@example.com", "password", "Secret12")) {
            assertEquals(200, login.code());
            assertTrue(login.body().string().contains("\"registrationCountry\":\"SE\""));
        }
    }

    @Test
    public void termsLinkOpensThePolicyPageOfTheCountry() {
        openRegister();
        chooseCountry("Sweden");
        host.click(R.id.tv_sign_up_terms);
        host.waitUntil(() -> host.current() instanceof WebViewActivity);
        WebView page = (WebView) host.view(R.id.web_view);
        // The expected URL is the backend base plus /terms/, the country code and /en, so Sweden
        // gives .../terms/SE/en. The loaded URL is read from Robolectric's WebView shadow.
        assertEquals(host.backend.url() + "/terms/SE/en", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void takenEmailShowsTheServersMessageAndBadInputMarksTheField() throws IOException {
        // The email is registered first, with another country, so that the later valid submit is
        // refused as taken.
        host.registerOnAnotherDevice("taken@example.com", "Secret12", "FI");
        openRegister();
        host.type(R.id.et_email, "taken@example");
        host.type(R.id.et_password, "secret");
        host.click(R.id.cb_sign_up_terms);
        // The errors appear only once the form has checked the fields, so the test waits for both;
        // "taken@example" has no dot after the @ and "secret" is six characters.
        host.waitUntil(() -> error(R.id.et_email) != null && error(R.id.et_password) != null);
        assertEquals(host.current().getString(R.string.error_incorrect_email), error(R.id.et_email));
        assertEquals(host.current().getString(R.string.error_incorrect_too_short_password), error(R.id.et_password));
        assertFalse(registerButton().isEnabled());

        // Retyping valid values has to enable the button again; the address is now complete, so
        // only the server can reject it.
        host.type(R.id.et_email, "taken@example.com");
        host.type(R.id.et_password, "Secret12");
        host.waitUntil(() -> registerButton().isEnabled());
        registerButton().performClick();
        host.settle();
        // The server's message is matched as shown text after trimming, and the form is still the
        // visible fragment, so a refused sign-up does not go on to the PIN screen.
        host.waitUntil(() -> host.texts().stream().anyMatch(text -> text.trim().equals("Email already registered")));
        assertTrue(host.visibleFragment() instanceof RegisterFrag);
    }

    /** The form's button; the walkthrough below it has a button of the same id. */
    private View registerButton() {
        return host.visibleFragment().getView().findViewById(R.id.btn_register);
    }

    private void openRegister() {
        host.launch();
        host.waitUntil(() -> host.visibleFragment() instanceof WalktroughFrag);
        host.click(R.id.btn_register);
        host.waitUntil(() -> host.visibleFragment() instanceof RegisterFrag);
        // A user reads the form first. The form drops the password field's first checked value
        // (the empty field, after a 600 ms pause); typed at once, the password would be dropped.
        host.waitASecond();
    }

    private void chooseCountry(String name) {
        host.click(R.id.tv_country);
        // The dialog is taken before pickCountry so that it can be checked as closed afterwards.
        Dialog dialog = ShadowDialog.getLatestDialog();
        pickCountry(host, name);
        assertFalse(dialog.isShowing());
        assertEquals(name, ((TextView) host.view(R.id.tv_country)).getText().toString());
    }

    private String error(int id) {
        CharSequence error = ((EditText) host.view(id)).getError();
        // getError gives a CharSequence or null; it is turned into a String so that assertEquals
        // compares text.
        return error == null ? null : error.toString();
    }
}
