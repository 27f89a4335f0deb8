/*
 * Robolectric UI test of the account list with a patient and one child set up. It first checks the
 * exact texts and order of all rows, headers included. Then it taps each row that opens a screen,
 * checks the type of the fragment that appears, and goes back to AccountMainFrag before the next
 * row.
 */
package com.pelvilin.android.ui.account.main;

import android.support.v4.app.Fragment;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.ui.account.address.AddressFrag;
import com.pelvilin.android.ui.account.code.CodesFrag;
import com.pelvilin.android.ui.account.details.PersonalDetailsFrag;
import com.pelvilin.android.ui.account.email.EmailFrag;
import com.pelvilin.android.ui.account.linkedaccount.add.AddLinkedAccountFrag;
import com.pelvilin.android.ui.account.linkedaccount.show.PersonalDetailsLinkedAccountFrag;
import com.pelvilin.android.ui.account.password.PasswordFrag;
import com.pelvilin.android.ui.account.payment.CardFrag;
import com.pelvilin.android.ui.account.phone.PhoneFrag;
import com.pelvilin.android.ui.account.pin.PinFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.pelvilin.android.ui.account.AccountSteps.accountWithChild;
import static com.pelvilin.android.ui.account.AccountSteps.openAccount;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AccountMainFragTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void rowsOfThePatientAndChildOpenTheirScreens() throws Exception {
        accountWithChild(host, "anna@example.com", "Secret12", "Eino");
        host.signIn("anna@example.com", "Secret12");
        openAccount(host);
        // Headers and entries mixed, in display order; the e-mail row shows the address itself and
        // the child row shows the child's name.
        List<String> rows = Arrays.asList("Account", "Personal details", "Address", "Phone number", "anna@example.com", "Password",
                "PIN code", "Payment information", "Card details", "Pelvilin code", "My children", "Eino", "Add");
        // The first visible text is dropped before comparing, so only the texts from the Account
        // header on must match, in both order and count.
        host.waitUntil(() -> host.texts().subList(1, host.texts().size()).equals(rows));

        // LinkedHashMap keeps insertion order, so rows are visited top to bottom, ending with the
        // child and Add rows.
        Map<String, Class<? extends Fragment>> screens = new LinkedHashMap<>();
        screens.put("Personal details", PersonalDetailsFrag.class);
        screens.put("Address", AddressFrag.class);
        screens.put("Phone number", PhoneFrag.class);
        screens.put("anna@example.com", EmailFrag.class);
        screens.put("Password", PasswordFrag.class);
        screens.put("PIN code", PinFrag.class);
        screens.put("Card details", CardFrag.class);
        screens.put("Pelvilin code", CodesFrag.class);
        screens.put("Eino", PersonalDetailsLinkedAccountFrag.class);
        screens.put("Add", AddLinkedAccountFrag.class);
        for (Map.Entry<String, Class<? extends Fragment>> row : screens.entrySet()) {
            host.tap(row.getKey());
            // Class.isInstance returns false for null, so the wait keeps going while no fragment
            // is visible yet.
            host.waitUntil(() -> row.getValue().isInstance(host.visibleFragment()));
            host.current().onBackPressed();
            // Waiting for the list after each back press makes every tap start from the same list.
            host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);
        }
    }
}
