/*
 * Robolectric UI tests for adding, showing and removing a payment card. A local TokenBridge server
 * plays the card-token service: startBridge starts it on TokenBridge.PORT and publishes its
 * certificate in a system property, and the After step shuts it down and clears the property. The
 * Before step grants INTERNET and makes bind requests for PMService return a created instance's
 * binder. Each test signs in, opens CardFrag through openCardScreen, types a card with enterCard
 * and presses verify. The bridge variant a test starts decides the outcome: a refusal, an empty
 * answer, or an accepted token that the backend is told about.
 */
package com.pelvilin.android.ui.account.payment;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.belvivio.android.service.PMService;
import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.account.main.AccountMainFrag;
import com.pelvilin.stub.bridge.TokenBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelvilin.android.ui.account.AccountSteps.openAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * No screen qualifier is set here, unlike the other account tests; clickRow scrolls the list to
 * reach rows instead.
 */
@RunWith(RobolectricTestRunner.class)
public class CardFragTest {
    @Rule
    public final AppHost host = new AppHost();

    /**
     * Holds the bridge in use so the After step and lastRequest reach the one each test started;
     * the initial instance gives them a target before startBridge replaces it.
     */
    private TokenBridge bridge = new TokenBridge();

    /** The bridge as it answers a merchant who has paid: it issues a token and tells the backend what it stands for. */
    private class PaidBridge extends TokenBridge {
        @Override
        protected String answer(Map<String, String> request) {
            // The stored card's label comes from the number: its last four digits, and visa when
            // it starts with 4, mastercard otherwise. For 4111111111111111 this gives 1111 and
            // visa, which the account list later shows. The expiry is built as year-month-28 from
            // the request's expiry fields.
            String number = request.get("account.number");
            host.backend.registerCardToken("tok_0001", number.substring(number.length() - 4), number.startsWith("4") ? "visa" : "mastercard",
                    request.get("account.expiry.year") + "-" + request.get("account.expiry.month") + "-28");
            // The answer reports ACK with the same token id the backend was just given, so the
            // app's later save of that token matches what the backend knows.
            return "{\"transaction\":{\"processing\":{\"result\":\"ACK\"},\"identification\":{\"uniqueId\":\"tok_0001\"}}}";
        }
    }

    /** The host's part: INTERNET is granted at install, and binding PMService gives the app its running service. */
    @Before
    public void hostBindsThePaymentService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        PMService service = Robolectric.buildService(PMService.class).create().get();
        // onBind(null) takes the binder from the created service; bindService calls for this
        // component then receive it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PMService.class), service.onBind(null));
    }

    /**
     * The user leaves the app, so the card screen takes its listener out of the SDK's static set,
     * which outlives a test here.
     */
    @After
    public void leaveTheAppAndStopTheBridge() {
        // Null when no activity was started, for example when a test failed before signing in.
        if (host.current() != null) {
            host.current().finish();
            // settle lets the finish run its lifecycle callbacks before the bridge stops.
            host.settle();
        }
        bridge.shutdown();
        // Cleared so the next test does not start with this test's certificate.
        System.clearProperty("belvivio.bridge.certificate");
    }

    @Test
    public void theUnpaidBridgeRefusesTheCardAndTheFormStays() throws Exception {
        startBridge(new TokenBridge());
        openCardScreen();
        enterCard("Anna Test", "4111111111111111", "1230", "123");
        // The form reformats input as it is typed: sixteen digits get a space after every four,
        // 1230 becomes 12/30, and a leading 4 shows the visa logo.
        assertEquals("4111 1111 1111 1111", ((EditText) host.view(R.id.et_card_number)).getText().toString());
        assertEquals("12/30", ((EditText) host.view(R.id.et_card_expiration)).getText().toString());
        assertEquals(R.drawable.card_visa, shadowOf(((ImageView) host.view(R.id.iv_card_logo_input)).getDrawable()).getCreatedFromResId());
        host.click(R.id.btn_verify);

        // Read from resources, so the check follows the app's own text.
        String refused = host.current().getString(R.string.UNKNOW_BELVIVIO_ERROR);
        host.waitUntil(() -> host.texts().contains(refused));
        // The request the SDK sent shows that the channel, mode, card number and holder went out
        // as typed, without the display spaces.
        Map<String, String> request = bridge.lastRequest();
        assertEquals("pk_test_stand_in", request.get("channel.id"));
        assertEquals("CONNECTOR_TEST", request.get("transaction.mode"));
        assertEquals("4111111111111111", request.get("account.number"));
        assertEquals("Anna Test", request.get("account.holder"));
        // After the refusal the form stays on screen and verify can be pressed again.
        assertTrue(host.view(R.id.ll_input_holder).isShown());
        assertTrue(host.view(R.id.btn_verify).isEnabled());
    }

    @Test
    public void anEmptyBridgeAnswerIsShownAsAnError() throws Exception {
        startBridge(new TokenBridge() {
            @Override
            protected synchronized MockResponse handle(RecordedRequest request) {
                // A default MockResponse is a 200 with an empty body, which the app must treat as
                // an error.
                return new MockResponse();
            }
        });
        openCardScreen();
        enterCard("Anna Test", "4111111111111111", "1230", "123");
        host.click(R.id.btn_verify);

        String refused = host.current().getString(R.string.UNKNOW_BELVIVIO_ERROR);
        host.waitUntil(() -> host.texts().contains(refused));
        assertTrue(host.view(R.id.btn_verify).isEnabled());
    }

    @Test
    public void anAcceptedCardIsSavedShownAndRemoved() throws Exception {
        startBridge(new PaidBridge());
        openCardScreen();
        // Already-formatted input is typed here, so the form must also accept spaces and a slash.
        enterCard("Anna Test", "4111 1111 1111 1111", "12/30", "123");
        host.click(R.id.btn_verify);

        String added = host.current().getString(R.string.profile_card_add_success);
        host.waitUntil(() -> added.equals(ShadowToast.getTextOfLatestToast()));
        host.waitUntil(() -> host.visibleFragment() instanceof AccountMainFrag);
        // The account list shows the saved card as four U+25CF dots and its last four digits.
        clickRow("\u25CF\u25CF\u25CF\u25CF 1111");
        host.waitUntil(() -> host.visibleFragment() instanceof CardFrag);
        // The card screen shows the full masked number, three groups of dots and the last four
        // digits, plus the expiry.
        assertTrue(host.texts().contains("\u25CF\u25CF\u25CF\u25CF \u25CF\u25CF\u25CF\u25CF \u25CF\u25CF\u25CF\u25CF 1111"));
        assertTrue(host.texts().contains("12/30"));

        host.click(R.id.btn_remove);
        // Removal asks for confirmation first.
        host.confirmDialog();
        String removed = host.current().getString(R.string.profile_card_removed);
        host.waitUntil(() -> host.texts().contains(removed));
        // After removal the screen swaps back to the empty input form and hides the saved-card
        // view.
        assertTrue(host.view(R.id.ll_input_holder).isShown());
        assertFalse(host.view(R.id.ll_card_added_holder).isShown());
    }

    @Test
    public void badInputMarksTheFieldsAndAsksNoToken() throws Exception {
        startBridge(new TokenBridge());
        openCardScreen();
        // An empty holder, an empty number and an expiry the form rejects.
        enterCard("", "", "01/20", "123");
        host.click(R.id.btn_verify);

        assertEquals(host.current().getString(R.string.error_card_holder_name_empty), ((EditText) host.view(R.id.et_card_holder_name)).getError().toString());
        assertEquals(host.current().getString(R.string.error_card_number_invalid), ((EditText) host.view(R.id.et_card_number)).getError().toString());
        assertEquals(host.current().getString(R.string.error_expiration_invalid), ((EditText) host.view(R.id.et_card_expiration)).getError().toString());
        // No request reached the bridge, so validation stopped before any token call.
        assertNull(bridge.lastRequest());
    }

    private void startBridge(TokenBridge bridge) throws Exception {
        // Stored first, so the After step shuts this one down even if starting it fails.
        this.bridge = bridge;
        bridge.start(TokenBridge.PORT);
        // The bridge's certificate in PEM form is published under this property for the code that
        // connects to it.
        System.setProperty("belvivio.bridge.certificate", bridge.certificatePem());
    }

    /** Signs in, opens the drawer's account item and taps the card row. */
    private void openCardScreen() throws Exception {
        host.signIn("anna@example.com", "Secret123");
        openAccount(host);
        clickRow(host.current().getString(R.string.card_details));
        host.waitUntil(() -> host.visibleFragment() instanceof CardFrag);
    }

    private void enterCard(String holder, String number, String expiry, String cvc) {
        host.type(R.id.et_card_holder_name, holder);
        host.type(R.id.et_card_number, number);
        host.type(R.id.et_card_expiration, expiry);
        host.type(R.id.et_card_cvv, cvc);
    }

    /** Scrolls the account list to the row that shows this text, as the user does, and taps it. */
    private void clickRow(String text) {
        ListView list = host.view(R.id.expandable_listview);
        host.waitUntil(() -> {
            // Moves the selection down one row at a time, settling after each, and stops as soon
            // as the text is visible or the list ends; the outer wait repeats the walk if the row
            // has not appeared yet, for example while the list is still loading.
            for (int i = 0; !host.texts().contains(text) && i < list.getCount(); i++) {
                list.setSelection(i);
                host.settle();
            }
            return host.texts().contains(text);
        });
        host.tap(text);
    }
}
