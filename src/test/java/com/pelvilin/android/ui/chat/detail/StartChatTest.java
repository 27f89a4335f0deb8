/*
 * Starts chats from three entry points: the support entry of the chats list, a doctor's details
 * screen, and the Start consultation topic choice. Each path ends in sendTheFirstMessage. It waits
 * until the backend holds a chat for the account and the input is enabled again, then checks that
 * the message is the chat's first. Each test then returns to the chats list and opens the new
 * chat, which proves it was listed with the right title or status.
 */
package com.pelvilin.android.ui.chat.detail;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.chat.ChatSteps;
import com.pelvilin.android.ui.chat.list.ChatsListFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartChatTest {
    private static final String EMAIL = "anna@example.test";
    private static final String PASSWORD = "secret1";

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aSupportChatStartedFromTheChatsListIsListedAndOpens() throws Exception {
        // No chat is prepared beforehand, so row 0 of the list later is the chat this test starts.
        host.signIn(EMAIL, PASSWORD);
        ChatSteps.openChats(host);
        host.click(R.id.ll_support_container);
        // Leaving and returning must not add the greeting again. The frequency of 1 fails if
        // resuming shows it twice.
        host.waitUntil(() -> host.texts().contains("Hello! How can we help you?"));
        host.leaveApp();
        host.returnToApp();
        host.waitUntil(() -> host.texts().contains("Hello! How can we help you?"));
        assertEquals(1, Collections.frequency(host.texts(), "Hello! How can we help you?"));
        host.click(R.id.btn_approve);
        sendTheFirstMessage("I cannot see my receipt");

        // Back from the chat, the list row shows the waiting status, because no doctor has replied
        // yet.
        host.current().onBackPressed();
        host.settle();
        host.waitUntil(() -> host.visibleFragment() instanceof ChatsListFrag && host.texts().contains("Waiting for a doctor to reply"));
        ChatSteps.openChat(host, 0);
        host.waitUntil(() -> host.visibleFragment() instanceof ChatFrag && host.texts().contains("I cannot see my receipt"));
    }

    @Test
    public void aChatWithAChosenDoctorIsListedUnderTheDoctor() throws Exception {
        String token = host.registerOnAnotherDevice(EMAIL, PASSWORD, "FI");
        // The paid paths give the account a payment token from the other device before sign-in.
        // Both of them confirm a dialog after btn_approve, which the support path does not.
        host.postFromAnotherDevice(token, "/patient/account/payment/update", "paymentToken", "tok_4242");
        host.signIn(EMAIL, PASSWORD);
        host.tap("Doctors");
        // Doctor rows show the name on two lines, so the tapped text includes the newline.
        host.tap("Maria\nLind");
        host.waitUntil(() -> host.texts().contains("Available on weekdays 8-16"));
        host.click(R.id.ll_chat);
        host.click(R.id.btn_approve);
        host.confirmDialog();
        sendTheFirstMessage("Is pelvic floor training safe?");

        ChatSteps.openChats(host);
        // A doctor chat is titled with the doctor's name in the list.
        host.waitUntil(() -> host.texts().contains("Dr. Maria Lind"));
        ChatSteps.openChat(host, 0);
        host.waitUntil(() -> host.texts().contains("Is pelvic floor training safe?"));
    }

    @Test
    public void aChatClaimableByTreatmentShowsTheTreatmentInTheList() throws Exception {
        String token = host.registerOnAnotherDevice(EMAIL, PASSWORD, "FI");
        host.postFromAnotherDevice(token, "/patient/account/payment/update", "paymentToken", "tok_4242");
        host.signIn(EMAIL, PASSWORD);
        // Choosing a topic asks for confirmation, then opens the chat screen directly.
        host.tap("Start consultation");
        host.tap("Urinary incontinence");
        host.confirmDialog();
        host.waitUntil(() -> host.visibleFragment() instanceof ChatFrag);
        host.click(R.id.btn_approve);
        host.confirmDialog();
        sendTheFirstMessage("It started after my second child");

        ChatSteps.openChats(host);
        // A chat started from a topic is titled with that topic in the list.
        host.waitUntil(() -> host.texts().contains("Urinary incontinence"));
        ChatSteps.openChat(host, 0);
        host.waitUntil(() -> host.texts().contains("It started after my second child"));
    }

    /** Sends the chat's first message; the stand-in starts the chat with it, and the app shows it as sent. */
    private void sendTheFirstMessage(String message) {
        host.type(R.id.et_new_chat_message, message);
        host.click(R.id.fab_action);
        // latestChatId stays null until the backend has created the chat from this message, and
        // the input enabling again marks the send as done. Both must hold before the message is
        // read back as index 0.
        host.waitUntil(() -> host.backend.latestChatId(EMAIL) != null && host.view(R.id.et_new_chat_message).isEnabled());
        assertEquals("p1: " + message, host.backend.chatMessages(host.backend.latestChatId(EMAIL)).get(0));
    }
}
