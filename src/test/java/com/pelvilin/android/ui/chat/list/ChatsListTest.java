/*
 * Checks the chats list against chats made on the backend before sign-in: their order, the unread
 * mark, opening a row, and how a read on another device clears the mark. Chats are started from
 * another device, and the doctor's messages come from the backend. Both tests wait for exactly two
 * rows before reading any of them. The row helper reads a TextView from a row by its child
 * position.
 */
package com.pelvilin.android.ui.chat.list;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.chat.ChatSteps;
import com.pelvilin.android.ui.chat.detail.ChatFrag;
import com.pelvilin.android.util.DeepLinkHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;



import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatsListTest {
    private static final String EMAIL = "anna@example.test";
    private static final String PASSWORD = "secret1";

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void listsTheChatsNewestFirstMarksTheUnreadOneAndOpensTheTappedOne() throws Exception {
        String token = host.registerOnAnotherDevice(EMAIL, PASSWORD, "FI");
        host.postFromAnotherDevice(token, "/patient/chat/start/doctor/d1", "message", "Is pelvic floor training safe?");
        String older = host.backend.latestChatId(EMAIL);
        host.backend.doctorSendsMessage(older, "Yes, three times a day.");
        // A short pause so the second chat starts measurably later than the first. The list then
        // puts that newer chat on row 0 and the older chat, which has the doctor's reply, on row
        // 1.
        Thread.sleep(5);
        host.postFromAnotherDevice(token, "/patient/chat/start/doctor/d2", "message", "About my test results");

        host.signIn(EMAIL, PASSWORD);
        ChatSteps.openChats(host);
        ListView list = host.view(R.id.list_view);
        host.waitUntil(() -> list.getChildCount() == 2);

        // Row 0 is the newer chat with no reply, so it has no unread mark. Row 1 holds the unread
        // reply.
        assertEquals("Dr. Jonas Berg", row(list, 0, R.id.tv_treatment_item).getText().toString());
        assertEquals(View.GONE, row(list, 0, R.id.tv_unread_messages).getVisibility());
        assertEquals("Dr. Maria Lind", row(list, 1, R.id.tv_treatment_item).getText().toString());
        assertEquals(View.VISIBLE, row(list, 1, R.id.tv_unread_messages).getVisibility());

        // Opening the unread row shows both the question and the reply. The other device then sees
        // the server report that chat as read.
        list.performItemClick(list.getChildAt(1), 1, 1);
        host.waitUntil(() -> host.visibleFragment() instanceof ChatFrag && host.texts().contains("Yes, three times a day."));
        assertEquals(true, host.texts().contains("Is pelvic floor training safe?"));

        host.waitUntil(() -> host.postFromAnotherDevice(token, "/patient/chat/load/id/" + older).get("read").getAsBoolean());
        // Back on the list, row 1 loses its mark, and row 0 is still the newer chat.
        host.current().onBackPressed();
        host.waitUntil(() -> host.visibleFragment() instanceof ChatsListFrag && row(list, 1, R.id.tv_unread_messages).getVisibility() == View.GONE);
        assertEquals("Dr. Jonas Berg", row(list, 0, R.id.tv_treatment_item).getText().toString());
    }

    @Test
    public void aChatReadOnAnotherDeviceLosesItsUnreadMarkWithoutANotification() throws Exception {
        String token = host.registerOnAnotherDevice(EMAIL, PASSWORD, "FI");
        host.postFromAnotherDevice(token, "/patient/chat/start/doctor/d1", "message", "Is pelvic floor training safe?");
        String read = host.backend.latestChatId(EMAIL);
        host.postFromAnotherDevice(token, "/patient/chat/start/doctor/d2", "message", "About my test results");
        String unread = host.backend.latestChatId(EMAIL);
        host.signIn(EMAIL, PASSWORD);
        // The app's websocket must be open before the doctor writes, so the message arrives live
        // and the app posts a notification for it.
        host.waitUntil(() -> host.backend.websocketOpen(EMAIL));
        host.backend.doctorSendsMessage(read, "Yes, three times a day.");
        host.waitUntil(() -> ChatSteps.notifications().size() == 1);

        // The other device marks the chat read over its own socket. The load call then confirms
        // the server recorded this before the second doctor message is sent.
        ChatSteps.otherDeviceSocket(host, token).send("{\"type\":\"Chat\",\"action\":\"MarkChatAsRead\",\"chatId\":\"" + read + "\"}");
        host.waitUntil(() -> host.postFromAnotherDevice(token, "/patient/chat/load/id/" + read).get("read").getAsBoolean());
        // The second message's notification is found by the chat id in its content intent. A count
        // of 2 shows the first notification was kept and the read on the other device posted none.
        host.backend.doctorSendsMessage(unread, "Your results are normal.");
        host.waitUntil(() -> ChatSteps.notifications().stream().anyMatch(notification ->
                unread.equals(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra(DeepLinkHandler.CHAT_ID))));
        assertEquals(2, ChatSteps.notifications().size());

        ChatSteps.openChats(host);
        ListView list = host.view(R.id.list_view);
        host.waitUntil(() -> list.getChildCount() == 2);
        // Row 0, the newer chat, has its unread mark. Row 1 was read elsewhere and shows none,
        // although it also got a doctor message.
        assertEquals("Dr. Jonas Berg", row(list, 0, R.id.tv_treatment_item).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0, R.id.tv_unread_messages).getVisibility());
        assertEquals(View.GONE, row(list, 1, R.id.tv_unread_messages).getVisibility());
    }

    /**
     * Takes the row by child index, which matches the list position only while the list shows its
     * first row. The cast requires that the id names a TextView.
     */
    private static TextView row(ListView list, int position, int id) {
        return (TextView) list.getChildAt(position).findViewById(id);
    }
}
