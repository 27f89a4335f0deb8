package com.pelvilin.android.ui.account.email;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.account.main.AccountMainFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.pelvilin.android.ui.account.AccountSteps.openAccount;
import static com.pelvilin.android.ui.account.AccountSteps.pause;
import static com.pelvilin.android.ui.account.AccountSteps.tapRow;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class EmailFragTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void newEmailIsSavedAndListed() throws Exception {
        host.signIn("anna@example.com", "Secret12");
        openAccount(host);
        tapRow(host, "anna@example.com");
        host.waitUntil(() -> host.visibleFragment() instanceof EmailFrag);
        host.click(R.id.btn_change_email);
        pause(host);
        host.type(R.id.et_psswd, "Secret12");
        host.type(R.id.et_email_new_1, "anna.virtanen@example.com");
        host.type(R.id.et_email_new_2, "anna.virtanen@example.com");
        pause(host);
        host.click(R.id.btn_bottom);
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);
        assertTrue(host.texts().contains("anna.virtanen@example.com"));
    }
}
