package com.pelvilin.android.ui.account.pin;

import android.widget.EditText;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.account.main.AccountMainFrag;
import com.pelvilin.android.ui.main.PatientActivity;
import com.pelvilin.android.ui.signin.pin.PinScreenFrag;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.pelvilin.android.ui.account.AccountSteps.openAccount;
import static com.pelvilin.android.ui.account.AccountSteps.signInWithPin;
import static com.pelvilin.android.ui.account.AccountSteps.tapRow;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PinFragTest {
    @Rule
    public final AppHost host = new AppHost();

    @After
    public void clockBack() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void nextStartAcceptsTheNewPinOnly() throws Exception {
        signInWithPin(host, "anna@example.com", "Secret12", "1111");
        startAgainLater();
        host.type(R.id.et_pin_code, "1111");
        host.waitUntil(() -> host.current() instanceof PatientActivity && host.visibleFragment() != null);

        openAccount(host);
        tapRow(host, "PIN code");
        host.waitUntil(() -> host.visibleFragment() instanceof PinFrag);
        int[] boxes = {R.id.et_pin_1_1, R.id.et_pin_1_2, R.id.et_pin_1_3, R.id.et_pin_1_4,
                R.id.et_pin_2_1, R.id.et_pin_2_2, R.id.et_pin_2_3, R.id.et_pin_2_4};
        for (int box : boxes) host.type(box, "2");
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);
        assertEquals("PIN code changed.", ShadowToast.getTextOfLatestToast());

        startAgainLater();
        host.type(R.id.et_pin_code, "1111");
        EditText pin = host.view(R.id.et_pin_code);
        host.waitUntil(() -> pin.getError() != null);
        assertEquals("Wrong PIN code.", pin.getError().toString());
        host.type(R.id.et_pin_code, "2222");
        host.waitUntil(() -> host.current() instanceof PatientActivity);
    }

    /** The patient leaves the app and starts it again 16 minutes later: it asks for the PIN. */
    private void startAgainLater() {
        while (host.current() != null) {
            host.current().onBackPressed();
            host.settle();
        }
        DateTimeUtils.setCurrentMillisOffset(DateTimeUtils.currentTimeMillis() - System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(16));
        host.launch();
        host.waitUntil(() -> host.visibleFragment() instanceof PinScreenFrag);
    }
}
