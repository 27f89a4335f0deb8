package com.pelvilin.android.ui.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.chat.detail.ChatFrag;
import com.pelvilin.android.ui.chat.list.ChatsListFrag;
import com.pelvilin.android.ui.main.Screen;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.robolectric.Shadows.shadowOf;

/** What the chat tests share: the chat websocket of the patient's other device, and steps through the app. */
public final class ChatSteps {

    private ChatSteps() {
    }

    /** The chat websocket of the patient's other device (the server tells all of the patient's devices). */
    public static WebSocket otherDeviceSocket(AppHost host, String token) {
        Request request = new Request.Builder().url(host.backend.url() + "/ws/connect?apiVersion=1&token=" + token).build();
        return new OkHttpClient().newWebSocket(request, new WebSocketListener() {
        });
    }

    /** Opens the chats list from the drawer, then the chat in that row once the list has it. */
    public static void openChat(AppHost host, int row) {
        openChats(host);
        ListView list = host.view(R.id.list_view);
        host.waitUntil(() -> list.getChildCount() > row);
        list.performItemClick(list.getChildAt(row), row, row);
        host.waitUntil(() -> host.visibleFragment() instanceof ChatFrag && ((RecyclerView) host.view(R.id.rv_chat_messages)).getChildCount() > 0);
    }

    /** The newest message row of the chat screen as laid out now (the list draws newest at the bottom). */
    public static View newestMessage(AppHost host) {
        RecyclerView messages = host.view(R.id.rv_chat_messages);
        messages.measure(View.MeasureSpec.makeMeasureSpec(messages.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(messages.getHeight(), View.MeasureSpec.EXACTLY));
        messages.layout(messages.getLeft(), messages.getTop(), messages.getRight(), messages.getBottom());
        return messages.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The notifications the app has posted. */
    public static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** Opens the chats list from the drawer. */
    public static void openChats(AppHost host) {
        Screen.drawer(host, R.id.nav_chat);
        host.waitUntil(() -> host.visibleFragment() instanceof ChatsListFrag);
    }
}
