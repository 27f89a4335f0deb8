/*
 * Robolectric tests of the service-activation screen, each driven through the AppHost rule.
 * openActivateService signs in, scrolls the home list to its third row and presses that row's
 * activate button. Each test then types a code and reads the result. An accepted code returns to
 * the home screen, whose list grows to four items and then shows the new service. A refused code
 * leaves the server's message on screen.
 */
package com.pelvilin.android.ui.home.services;

import android.support.v7.widget.RecyclerView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.home.main.HomeFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aCodeFromTheListAddsItsServiceToHome() throws Exception {
        openActivateService();

        host.type(R.id.et_activation_code, "PHYSIO2024");
        host.click(R.id.btn_activate);

        // The wait checks both the fragment type and the item count. The home list fills
        // asynchronously after the return, and a count of four is what shows the activated service
        // has arrived.
        host.waitUntil(() -> host.visibleFragment() instanceof HomeFrag
                && ((RecyclerView) host.visibleFragment().getView().findViewById(R.id.rv_main)).getAdapter().getItemCount() == 4);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) host.visibleFragment().getView().findViewById(R.id.rv_main)).scrollToPosition(2);
        // settle() lets the RecyclerView lay out position 2 after the scroll, so that row's texts
        // can be found.
        host.settle();
        assertTrue(host.texts().contains("Pelvic floor physiotherapy"));
    }

    @Test
    public void anUnknownCodeShowsTheServersRefusal() throws Exception {
        openActivateService();

        host.type(R.id.et_activation_code, "NOSUCHCODE");
        host.click(R.id.btn_activate);

        // trim() lets the match succeed even if the shown message carries surrounding whitespace.
        host.waitUntil(() -> host.texts().stream().anyMatch(text -> text.trim().equals("Unknown code")));
    }

    private void openActivateService() throws Exception {
        host.signIn("anna@example.com", "Secret123");
        host.waitUntil(() -> host.texts().contains("Pelvic health consultation"));
        ((RecyclerView) host.view(R.id.rv_main)).scrollToPosition(2);
        host.settle();
        host.click(R.id.btn_home_service_activate);
        host.waitUntil(() -> host.visibleFragment() instanceof ServicesFrag);
    }
}
