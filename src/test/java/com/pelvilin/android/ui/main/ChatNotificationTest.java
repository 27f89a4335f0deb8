/*
 * Checks that a doctor's message arriving while the patient is away from the chat posts one
 * notification titled "New message". Firing that notification's content intent must then open the
 * chat with the message. The account and its chat are created from another device before this
 * device signs in, so the chat id is known up front.
 */
package com.pelvilin.android.ui.main;

import android.app.Notification;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.ui.chat.ChatSteps;
import com.pelvilin.android.ui.chat.detail.ChatFrag;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {
    private static final String EMAIL = "anna@example.test";
    private static final String PASSWORD = "secret1";

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aDoctorsMessageOutsideTheChatRaisesANotificationThatOpensTheChat() throws Exception {
        String token = host.registerOnAnotherDevice(EMAIL, PASSWORD, "FI");
        host.postFromAnotherDevice(token, "/patient/chat/start/doctor/d1", "message", "Is pelvic floor training safe?");
        String chatId = host.backend.latestChatId(EMAIL);
        host.signIn(EMAIL, PASSWORD);
        // The doctor's message is sent only after the app's socket is open, so the app is
        // connected when the message goes out.
        host.waitUntil(() -> host.backend.websocketOpen(EMAIL));
        host.backend.doctorSendsMessage(chatId, "Yes, three times a day.");
        // Waiting for exactly one notification means a duplicate post for the same message keeps
        // the wait from passing.
        host.waitUntil(() -> ChatSteps.notifications().size() == 1);
        Notification notification = ChatSteps.notifications().get(0);
        assertEquals("New message", shadowOf(notification).getContentTitle().toString());

        // send() fires the PendingIntent the way a tap on the notification would, and settle()
        // lets the resulting screen open.
        notification.contentIntent.send();
        host.settle();
        host.waitUntil(() -> host.visibleFragment() instanceof ChatFrag && host.texts().contains("Yes, three times a day."));
    }
}
