/*
 * Robolectric UI tests for changing the password. changePassword opens the Password screen from
 * the account list, types the old password and the new one twice, and presses the bottom button.
 * Each outcome is checked on screen, through a toast, refusal text or field errors, and also on
 * the server through logInCode. logInCode logs in with a separate request from outside the app and
 * returns the HTTP status: 200 when the password is accepted and 400 when refused in these tests.
 */
package com.pelvilin.android.ui.account.password;

import android.widget.EditText;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.account.main.AccountMainFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Response;

import static com.pelvilin.android.ui.account.AccountSteps.openAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PasswordFragTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void newPasswordIsSaved() throws Exception {
        host.signIn("anna@example.com", "Secret12");
        changePassword("Secret12", "Better34");
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);
        assertEquals("Password changed.", ShadowToast.getTextOfLatestToast());
        assertEquals(200, logInCode("Better34"));
        // The old password must now be refused by the server.
        assertEquals(400, logInCode("Secret12"));
    }

    @Test
    public void wrongOldPasswordShowsTheRefusal() throws Exception {
        host.signIn("anna@example.com", "Secret12");
        changePassword("Wrong999", "Better34");
        host.waitUntil(() -> host.texts().toString().contains("Incorrect password"));
        assertTrue(host.visibleFragment() instanceof PasswordFrag);
        // The server still accepts the original password, so the refused change altered nothing.
        assertEquals(200, logInCode("Secret12"));
    }

    @Test
    public void weakOrUnequalNewPasswordsAreNotSent() throws Exception {
        host.signIn("anna@example.com", "Secret12");
        // A new password that fails the screen's checks is not sent; the first field shows the
        // error and a general prompt appears.
        changePassword("Secret12", "better34");
        EditText first = host.view(R.id.et_psswd_new_1);
        assertEquals("The password is too short.", String.valueOf(first.getError()));
        assertTrue(host.texts().contains("Please fill in all fields."));

        // Now a strong new password, but the repeat differs by its last digit.
        host.type(R.id.et_psswd_new_1, "Better34");
        host.type(R.id.et_psswd_new_2, "Better35");
        host.waitASecond();
        host.click(R.id.btn_bottom);
        EditText second = host.view(R.id.et_psswd_new_2);
        // the comparison runs 600 ms after the last change, off the main thread
        host.waitUntil(() -> "The passwords do not match.".equals(String.valueOf(second.getError())));
        // The old password still works, proving the mismatched change never reached the server.
        assertEquals(200, logInCode("Secret12"));
    }

    private void changePassword(String old, String next) {
        openAccount(host);
        host.tap("Password");
        host.waitUntil(() -> host.visibleFragment() instanceof PasswordFrag);
        host.waitASecond();
        host.type(R.id.et_psswd_old, old);
        host.type(R.id.et_psswd_new_1, next);
        host.type(R.id.et_psswd_new_2, next);
        host.waitASecond();
        host.click(R.id.btn_bottom);
    }

    private int logInCode(String password) throws Exception {
        // try-with-resources closes the OkHttp Response, releasing its body and connection once
        // the code is read.
        try (Response response = host.responseFromAnotherDevice(null, "/patient/auth/login", "username", "anna@example.com", "password", password)) {
            return response.code();
        }
    }
}
