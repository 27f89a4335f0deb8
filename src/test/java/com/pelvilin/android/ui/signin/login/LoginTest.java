/*
 * Tests the sign-in form reached from the walkthrough. Each test first registers the account from
 * another device, then openLogIn launches the app and presses the walkthrough's login button. The
 * tests cover a successful login that leads to PIN creation and the order of the form's errors.
 * That order is an empty e-mail, then an empty password, then rejected credentials, then no
 * network. They also cover the forgot-password mode, which reuses the sign-in button as submit.
 * Expected texts come from resources through string(), so they follow the string table rather than
 * literals.
 */
package com.pelvilin.android.ui.signin.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.signin.pin.PinScreenFrag;
import com.pelvilin.android.ui.signin.walkthrough.WalktroughFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void logInOpensTheNewPinScreen() {
        host.registerOnAnotherDevice("anna@example.com", "Secret12", "FI");
        openLogIn();
        host.type(R.id.et_username, "anna@example.com");
        host.type(R.id.et_password, "Secret12");
        host.click(R.id.btn_sign_in);
        host.waitUntil(() -> host.visibleFragment() instanceof PinScreenFrag);
        // The new-PIN screen is recognised by its title text being on screen.
        assertTrue(host.texts().contains(host.current().getString(R.string.pin_info_title)));
    }

    @Test
    public void emptyFieldsWrongPasswordAndNoNetworkAreToldApart() {
        host.registerOnAnotherDevice("anna@example.com", "Secret12", "FI");
        openLogIn();
        host.type(R.id.et_username, "");
        host.click(R.id.btn_sign_in);
        // The empty e-mail is caught before any request, so the field error is set at once and no
        // wait is needed.
        assertEquals(string(R.string.error_empty_email), error(R.id.et_username));

        host.type(R.id.et_username, "anna@example.com");
        host.click(R.id.btn_sign_in);
        // With an e-mail present, the empty password is the next error reported.
        assertEquals(string(R.string.error_empty_password), error(R.id.et_password));

        host.type(R.id.et_password, "Wrong123");
        host.click(R.id.btn_sign_in);
        // Wrong credentials are rejected by the server, so this message arrives asynchronously and
        // the user stays on the login form.
        host.waitUntil(() -> host.texts().contains(string(R.string.error_incorrect_credentials)));
        assertTrue(host.visibleFragment() instanceof LoginFrag);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // setActiveNetworkInfo(null) makes the connectivity manager report no active network. The
        // correct password typed next shows the message comes from the missing network, not the
        // credentials.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.type(R.id.et_password, "Secret12");
        host.click(R.id.btn_sign_in);
        host.waitUntil(() -> host.texts().contains(string(R.string.error_no_internet)));
        assertTrue(host.visibleFragment() instanceof LoginFrag);
    }

    @Test
    public void forgotPasswordSendsTheResetRequest() {
        host.registerOnAnotherDevice("anna@example.com", "Secret12", "FI");
        openLogIn();
        host.click(R.id.btn_forgot_password);
        // Forgot password switches the same button's label to submit instead of opening another
        // screen.
        assertEquals(string(R.string.submit), ((Button) host.view(R.id.btn_sign_in)).getText().toString());
        host.type(R.id.et_username, "nobody@example.com");
        host.click(R.id.btn_sign_in);
        host.waitUntil(() -> host.texts().contains(string(R.string.error_requesting_password_message)));
        // the form stays, so the user corrects the e-mail and submits again
        assertEquals(string(R.string.submit), ((Button) host.view(R.id.btn_sign_in)).getText().toString());
        host.type(R.id.et_username, "anna@example.com");
        host.click(R.id.btn_sign_in);
        host.waitUntil(() -> host.texts().contains(string(R.string.succes_password_requested_message)));
        // After a successful request, the button returns to the sign-in label, showing the form is
        // back in login mode.
        assertEquals(string(R.string.sign_in_button), ((Button) host.view(R.id.btn_sign_in)).getText().toString());
    }

    private void openLogIn() {
        host.launch();
        host.waitUntil(() -> host.visibleFragment() instanceof WalktroughFrag);
        host.click(R.id.btn_login);
        host.waitUntil(() -> host.visibleFragment() instanceof LoginFrag);
    }

    private String error(int id) {
        CharSequence error = ((EditText) host.view(id)).getError();
        // Null means the field has no error, so assertEquals can compare it directly with an
        // expected string.
        return error == null ? null : error.toString();
    }

    private String string(int id) {
        // Resources are read through the current activity, so the text matches what that screen
        // would show.
        return host.current().getString(id);
    }
}
