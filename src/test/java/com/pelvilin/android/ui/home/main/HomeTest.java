/*
 * Checks the home screen after sign-in: the header, one account row, the tag cards, and the
 * service card further down the list. The second test starts a consultation from another device
 * while the app is away. Back on home, the start button must open that pending chat instead of
 * starting a new one.
 */
package com.pelvilin.android.ui.home.main;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.chat.detail.ChatFrag;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void homeShowsTheHeaderACardPerTagAndTheServiceCard() throws Exception {
        host.signIn("anna@example.com", "Secret123");

        host.waitUntil(() -> host.texts().contains("Pelvic health consultation"));
        assertEquals(1, ((ViewGroup) host.view(R.id.ll_home_accounts)).getChildCount());
        assertTrue(host.texts().containsAll(Arrays.asList("8-20", "15 min", "Doctors", "Start consultation")));
        ((RecyclerView) host.view(R.id.rv_main)).scrollToPosition(2);
        host.settle();
        assertTrue(host.texts().contains("Activate"));
    }

    @Test
    public void startConsultationWithAPendingConsultationOpensThatChat() throws Exception {
        host.signIn("anna@example.com", "Secret123");
        String token = host.logInOnAnotherDevice("anna@example.com", "Secret123");
        host.postFromAnotherDevice(token, "/patient/chat/start/tag/pelvic-health", "message", "My back hurts");
        // The app is away after the consultation is created, so by the time home shows Start
        // consultation again it has the pending chat to open.
        host.away(Duration.ofSeconds(1));
        host.waitUntil(() -> host.texts().contains("Start consultation"));

        host.click(R.id.btn_home_tag_start);

        host.waitUntil(() -> host.visibleFragment() instanceof ChatFrag && host.texts().contains("My back hurts"));
    }
}
