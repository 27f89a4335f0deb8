/*
 * Checks the account's address screen. One test saves a typed address with a country picked from
 * the dialog and reads it back. The other checks that the country dialog can be opened again after
 * it was cancelled. Both tests reach the screen by signing in, opening the account list and
 * tapping its Address row.
 */
package com.pelvilin.android.ui.account.address;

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

import java.util.Arrays;

import static com.pelvilin.android.ui.account.AccountSteps.openAccount;
import static com.pelvilin.android.ui.account.AccountSteps.pickCountry;
import static com.pelvilin.android.ui.account.AccountSteps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AddressFragTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void addressWithCountryFromTheDialogIsSaved() throws Exception {
        host.signIn("anna@example.com", "Secret12");
        openAccount(host);
        host.tap("Address");
        host.waitUntil(() -> host.visibleFragment() instanceof AddressFrag);
        host.type(R.id.et_street, "Mannerheimintie 1");
        host.type(R.id.et_city, "Helsinki");
        host.type(R.id.et_zip, "00100");
        touch(host, R.id.et_country);
        // pickCountry searches the open dialog's list by name, so the dialog must already be
        // showing from the touch above.
        pickCountry(host, "Sweden");
        host.waitASecond();
        host.click(R.id.btn_save);
        // The address was missing, so onboarding goes on to the personal details.
        host.waitUntil(() -> host.texts().contains("Address updated."));

        // Two backs lead out of the onboarding screens to the account list, which the wait below
        // confirms.
        host.current().onBackPressed();
        host.current().onBackPressed();
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);
        // The saved street now labels the address row, so tapping it reopens the screen filled
        // from the backend.
        host.tap("Mannerheimintie 1");
        host.waitUntil(() -> host.visibleFragment() instanceof AddressFrag);
        // Texts 2 to 5 of the screen are the street, city, zip and country fields, in that order.
        assertEquals(Arrays.asList("Mannerheimintie 1", "Helsinki", "00100", "Sweden"), host.texts().subList(2, 6));
    }

    @Test
    public void theCountryDialogOpensAgainAfterItWasClosedWithoutAPick() throws Exception {
        host.signIn("anna@example.com", "Secret12");
        openAccount(host);
        host.tap("Address");
        host.waitUntil(() -> host.visibleFragment() instanceof AddressFrag);
        touch(host, R.id.et_country);
        // Cancel closes the dialog without a pick, and settle lets the screen handle that before
        // the next touch.
        ShadowDialog.getLatestDialog().cancel();
        host.settle();

        touch(host, R.id.et_country);
        // The latest dialog is the one opened by the second touch, so this shows that the touch
        // opened it again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        pickCountry(host, "Sweden");
        assertEquals("Sweden", ((TextView) host.view(R.id.et_country)).getText().toString());
    }
}
