/*
 * Drives the chat screen end to end through AppHost. Each test registers the patient and starts a
 * chat from another device, signs in on the app under test, and opens row 0 of the chats list with
 * ChatSteps.openChat. The backend then plays the doctor's side with doctorSendsMessage and
 * endChat, and host.waitUntil lets the screen catch up. Order matters: the chat must exist before
 * signIn so the list has a row to open, and latestChatId is read right after the start call so it
 * names that chat.
 */
package com.pelvilin.android.ui.chat.detail;

import android.view.View;
import android.widget.TextView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.chat.ChatSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final String EMAIL = "anna@example.test";
    private static final String PASSWORD = "secret1";

    /**
     * A JUnit rule on an instance field, so each test method gets its own AppHost.
     */
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void messagesGoBothWaysAndAnEndedChatIsReadOnly() throws Exception {
        // The account and the chat are made from another device, so the app starts signed out with
        // one existing chat. The token is kept so that same device can check the chat's state
        // later.
        String token = host.registerOnAnotherDevice(EMAIL, PASSWORD, "FI");
        host.postFromAnotherDevice(token, "/patient/chat/start/doctor/d1", "message", "Is pelvic floor training safe?");
        String chatId = host.backend.latestChatId(EMAIL);
        host.signIn(EMAIL, PASSWORD);
        ChatSteps.openChat(host, 0);

        host.type(R.id.et_new_chat_message, "How often should I train?");
        host.view(R.id.fab_action).performClick();
        // Read straight after the click, before the send has returned: the pending row shows at
        // half alpha and the input stays disabled until the send finishes.
        View pending = ChatSteps.newestMessage(host);
        assertEquals("How often should I train?", ((TextView) pending.findViewById(R.id.tv_chat_message)).getText().toString());
        assertEquals(0.5f, pending.getAlpha(), 0f);
        assertFalse(host.view(R.id.et_new_chat_message).isEnabled());

        // The input enabling again marks the send as done. The same row is then fully opaque, and
        // the backend holds the message at index 1, after the question that started the chat at
        // index 0.
        host.waitUntil(() -> host.view(R.id.et_new_chat_message).isEnabled());
        View sent = ChatSteps.newestMessage(host);
        assertEquals("How often should I train?", ((TextView) sent.findViewById(R.id.tv_chat_message)).getText().toString());
        assertEquals(1f, sent.getAlpha(), 0f);
        assertEquals("p1: How often should I train?", host.backend.chatMessages(chatId).get(1));

        host.backend.doctorSendsMessage(chatId, "Three times a day is enough.");
        host.waitUntil(() -> host.texts().contains("Three times a day is enough."));
        // The other device polls the chat until its read flag is true, which shows that the open
        // chat screen marked the doctor's message as read on the server.
        host.waitUntil(() -> host.postFromAnotherDevice(token, "/patient/chat/load/id/" + chatId).get("read").getAsBoolean());

        // Ending the chat while it is open must hide the entry row (GONE) and keep the earlier
        // messages on screen.
        host.backend.endChat(chatId);
        host.waitUntil(() -> host.texts().contains("The consultation has ended."));
        assertEquals(View.GONE, host.view(R.id.rl_new_chat_entry).getVisibility());
        assertTrue(host.texts().contains("Three times a day is enough."));
    }

    /**
     * The tr-rTR qualifier runs the app in a Turkish locale. The test only checks that an incoming
     * doctor message still reaches the open chat.
     */
    @Test
    @Config(qualifiers = "tr-rTR")
    public void aDoctorsMessageShowsOnADeviceInTurkish() throws Exception {
        String token = host.registerOnAnotherDevice(EMAIL, PASSWORD, "FI");
        host.postFromAnotherDevice(token, "/patient/chat/start/doctor/d1", "message", "Is pelvic floor training safe?");
        String chatId = host.backend.latestChatId(EMAIL);
        host.signIn(EMAIL, PASSWORD);
        ChatSteps.openChat(host, 0);

        host.backend.doctorSendsMessage(chatId, "Three times a day is enough.");
        host.waitUntil(() -> host.texts().contains("Three times a day is enough."));
    }

    /**
     * The chat ends before sign-in, so the screen must be read-only the first time it opens,
     * without a live end event.
     */
    @Test
    public void anEndedChatOpenedFromTheListIsReadOnly() throws Exception {
        String token = host.registerOnAnotherDevice(EMAIL, PASSWORD, "FI");
        host.postFromAnotherDevice(token, "/patient/chat/start/support/support", "message", "I cannot see my receipt");
        host.backend.endChat(host.backend.latestChatId(EMAIL));
        host.signIn(EMAIL, PASSWORD);
        ChatSteps.openChat(host, 0);
        host.waitUntil(() -> host.texts().contains("The consultation has ended."));
        assertEquals(View.GONE, host.view(R.id.rl_new_chat_entry).getVisibility());
    }
}
