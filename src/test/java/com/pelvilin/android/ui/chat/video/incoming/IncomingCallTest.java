/*
 * Covers the incoming call screen. callFromTheDoctor starts a chat from another device, signs in,
 * waits for the app's websocket, has the backend send a call invitation, and waits until the call
 * screen shows the doctor. The tests accept, decline or ignore the call and check the answers the
 * backend recorded for that chat: true for accept, false for decline. The websocket wait comes
 * before sendCallInvitation, so the invitation is sent over an open socket.
 */
package com.pelvilin.android.ui.chat.video.incoming;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.chat.video.accepted.VideoCallFrag;
import com.pelvilin.android.ui.home.main.HomeFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    private static final String EMAIL = "anna@example.test";
    private static final String PASSWORD = "secret1";

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void anAcceptedCallOpensTheVideoCallAndHangingUpReturns() throws Exception {
        String chatId = callFromTheDoctor();

        host.click(R.id.ll_accept_call);
        // The call counts as connected once the subscriber container holds one view, and accepting
        // must record exactly one true answer.
        host.waitUntil(() -> host.visibleFragment() instanceof VideoCallFrag && ((ViewGroup) host.view(R.id.rl_subscriber)).getChildCount() == 1);
        assertEquals("Dr. Maria Lind", ((TextView) host.view(R.id.tv_doctor_name)).getText().toString());
        assertEquals(Collections.singletonList(true), host.backend.callAnswers(chatId));

        // Hanging up asks for confirmation, then returns home with the toolbar visible again.
        host.click(R.id.btn_abort);
        host.confirmDialog();
        host.waitUntil(() -> host.visibleFragment() instanceof HomeFrag && host.texts().contains("Start consultation"));
        assertEquals(View.VISIBLE, host.view(R.id.toolbar_actionbar).getVisibility());
    }

    @Test
    public void aDeclinedCallSendsOneDeclineAndReturns() throws Exception {
        String chatId = callFromTheDoctor();

        host.click(R.id.ll_cancel_call);
        // Once the first answer has arrived, the pause and settle give any second decline time to
        // reach the backend. The list then proves that exactly one false was sent.
        host.waitUntil(() -> host.visibleFragment() instanceof HomeFrag && host.backend.lastCallAnswer(chatId) != null);
        Thread.sleep(500);
        host.settle();
        assertEquals(Arrays.asList(false), host.backend.callAnswers(chatId));
    }

    @Test
    public void anUnansweredCallIsDeclinedOnceAndTheScreenClosesAfterAMinute() throws Exception {
        String chatId = callFromTheDoctor();

        // Advances the main looper's clock by 60 seconds, so the screen's timeout runs without a
        // real wait. The timeout must send one decline and close the screen, checked with the same
        // pause as above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        host.waitUntil(() -> host.visibleFragment() instanceof HomeFrag && host.backend.lastCallAnswer(chatId) != null);
        Thread.sleep(500);
        host.settle();
        assertEquals(Arrays.asList(false), host.backend.callAnswers(chatId));
    }

    /** The doctor of the patient's chat calls while the patient is on the home screen. */
    private String callFromTheDoctor() {
        String token = host.registerOnAnotherDevice(EMAIL, PASSWORD, "FI");
        host.postFromAnotherDevice(token, "/patient/chat/start/doctor/d1", "message", "Can we talk on video?");
        String chatId = host.backend.latestChatId(EMAIL);
        host.signIn(EMAIL, PASSWORD);
        host.waitUntil(() -> host.backend.websocketOpen(EMAIL));
        host.backend.sendCallInvitation(chatId);
        host.waitUntil(() -> host.visibleFragment() instanceof IncomingCallFrag && host.texts().contains("Dr. Maria Lind"));
        return chatId;
    }
}
