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
        host.signIn(EMAIL, PASSWORD);
        ChatSteps.openChats(host);
        host.click(R.id.ll_support_container);
        host.waitUntil(() -> host.texts().contains("Hello! How can we help you?"));
        ChatSteps.leaveAndReturn(host);
        host.waitUntil(() -> host.texts().contains("Hello! How can we help you?"));
        assertEquals(1, Collections.frequency(host.texts(), "Hello! How can we help you?"));
        host.click(R.id.btn_approve);
        host.type(R.id.et_new_chat_message, "I cannot see my receipt");
        host.click(R.id.fab_action);
        String chatId = waitForChat();
        assertEquals("p1: I cannot see my receipt", host.backend.chatMessages(chatId).get(0));

        host.current().onBackPressed();
        host.settle();
        host.waitUntil(() -> host.visibleFragment() instanceof ChatsListFrag && host.texts().contains("Waiting for a doctor to reply"));
        ChatSteps.openChat(host, 0);
        host.waitUntil(() -> host.visibleFragment() instanceof ChatFrag && host.texts().contains("I cannot see my receipt"));
    }

    @Test
    public void aChatWithAChosenDoctorIsListedUnderTheDoctor() throws Exception {
        String token = ChatSteps.otherDevice(host, EMAIL, PASSWORD);
        ChatSteps.post(host, token, "/patient/account/payment/update", "paymentToken", "tok_4242");
        host.signIn(EMAIL, PASSWORD);
        ChatSteps.tap(host, "Doctors");
        ChatSteps.tap(host, "Maria\nLind");
        host.waitUntil(() -> host.texts().contains("Available on weekdays 8-16"));
        host.click(R.id.ll_chat);
        host.click(R.id.btn_approve);
        ChatSteps.confirmDialog(host);
        host.type(R.id.et_new_chat_message, "Is pelvic floor training safe?");
        host.click(R.id.fab_action);
        String chatId = waitForChat();
        assertEquals("p1: Is pelvic floor training safe?", host.backend.chatMessages(chatId).get(0));

        ChatSteps.openChats(host);
        host.waitUntil(() -> host.texts().contains("Dr. Maria Lind"));
        ChatSteps.openChat(host, 0);
        host.waitUntil(() -> host.texts().contains("Is pelvic floor training safe?"));
    }

    @Test
    public void aChatClaimableByTreatmentShowsTheTreatmentInTheList() throws Exception {
        String token = ChatSteps.otherDevice(host, EMAIL, PASSWORD);
        ChatSteps.post(host, token, "/patient/account/payment/update", "paymentToken", "tok_4242");
        host.signIn(EMAIL, PASSWORD);
        ChatSteps.tap(host, "Start consultation");
        ChatSteps.tap(host, "Urinary incontinence");
        ChatSteps.confirmDialog(host);
        host.waitUntil(() -> host.visibleFragment() instanceof ChatFrag);
        host.click(R.id.btn_approve);
        ChatSteps.confirmDialog(host);
        host.type(R.id.et_new_chat_message, "It started after my second child");
        host.click(R.id.fab_action);
        String chatId = waitForChat();
        assertEquals("p1: It started after my second child", host.backend.chatMessages(chatId).get(0));

        ChatSteps.openChats(host);
        host.waitUntil(() -> host.texts().contains("Urinary incontinence"));
        ChatSteps.openChat(host, 0);
        host.waitUntil(() -> host.texts().contains("It started after my second child"));
    }

    /** The chat the stand-in started, once the app shows its first message as sent. */
    private String waitForChat() {
        host.waitUntil(() -> host.backend.latestChatId(EMAIL) != null && host.view(R.id.et_new_chat_message).isEnabled());
        return host.backend.latestChatId(EMAIL);
    }
}
