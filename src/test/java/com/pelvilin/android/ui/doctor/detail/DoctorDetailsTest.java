/*
 * Tests the doctor details screen. A pull to refresh must pick up changed availability text, and
 * the chat button must still open a chat when the backend lists an ended chat without its patient.
 * Both tests reach the screen from the home screen's doctors button and the doctor's row. They
 * wait for ll_chat to be enabled before acting.
 */
package com.pelvilin.android.ui.doctor.detail;

import android.support.v4.widget.SwipeRefreshLayout;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.chat.detail.ChatFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pelvilin.android.ui.main.Screen.pullToRefresh;

@RunWith(RobolectricTestRunner.class)
public class DoctorDetailsTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void pullingDownRefreshesTheDoctor() throws Exception {
        host.signIn("anna@example.com", "Secret123");
        host.waitUntil(() -> host.texts().contains("Doctors"));
        host.click(R.id.btn_home_tag_doctors);
        host.waitUntil(() -> host.texts().contains("Maria\nLind"));
        host.tap("Maria\nLind");
        host.waitUntil(() -> host.texts().contains("Available on weekdays 8-16") && host.view(R.id.ll_chat).isEnabled());

        // The backend sends the message HTML-encoded, as it does d2's bio; the screen shows it decoded.
        host.backend.setDoctorAvailability("d1", "On holiday &amp; back on Monday");
        // The wait holds until the decoded text is shown and the refresh spinner has stopped, so
        // the test ends only after the reload completes.
        pullToRefresh(host);

        host.waitUntil(() -> host.texts().contains("On holiday & back on Monday")
                && !((SwipeRefreshLayout) host.visibleFragment().getView().findViewById(R.id.swipe_to_refresh)).isRefreshing());
    }

    @Test
    public void aChatListedWithoutItsPatientIsSkippedAndANewChatOpens() throws Exception {
        // Builds the case the details screen must cope with: an ended chat that the backend lists
        // without its patient. The button must still read Start chat and open a chat screen.
        String token = host.registerOnAnotherDevice("eva@example.test", "secret1", "FI");
        host.postFromAnotherDevice(token, "/patient/chat/start/doctor/d1", "message", "I have a rash");
        host.backend.endChat(host.backend.latestChatId("eva@example.test"));
        host.backend.listWithoutPatient(host.backend.latestChatId("eva@example.test"));
        host.signIn("eva@example.test", "secret1");
        host.waitUntil(() -> host.texts().contains("Doctors"));
        host.click(R.id.btn_home_tag_doctors);
        host.waitUntil(() -> host.texts().contains("Maria\nLind"));
        host.tap("Maria\nLind");
        host.waitUntil(() -> host.texts().contains("Start chat") && host.view(R.id.ll_chat).isEnabled());

        host.click(R.id.ll_chat);
        host.waitUntil(() -> host.visibleFragment() instanceof ChatFrag);
    }
}
