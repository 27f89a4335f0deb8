package com.pelvilin.android.ui.chat;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;
import com.pelvilin.android.ui.chat.detail.ChatFrag;
import com.pelvilin.android.ui.chat.list.ChatsListFrag;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import static org.robolectric.Shadows.shadowOf;

/** What the chat tests share: the patient's other device on the stand-in, and steps through the app. */
public final class ChatSteps {

    private ChatSteps() {
    }

    /** Registers the patient and logs in on another device; returns that device's session token. */
    public static String otherDevice(AppHost host, String email, String password) {
        post(host, null, "/patient/auth/register", "username", email, "password", password,
                "registrationCountry", "FI", "language", "en", "timezone", "Europe/Helsinki");
        JsonObject login = post(host, null, "/patient/auth/login", "username", email, "password", password);
        return login.get("token").getAsString();
    }

    /** A form POST to the stand-in as the app makes it; returns the JSON object answered. */
    public static JsonObject post(AppHost host, String token, String path, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        String url = host.backend.url() + path + "?apiVersion=1" + (token == null ? "" : "&token=" + token);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            String text = response.body().string();
            return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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

    /** Taps the view showing this text (or the clickable view holding it) once the current activity shows it. */
    public static void tap(AppHost host, String text) {
        host.waitUntil(() -> find(host.current().getWindow().getDecorView(), text) != null);
        View view = find(host.current().getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        host.settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the positive button of the dialog on screen. */
    public static void confirmDialog(AppHost host) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    /** The user leaves the app (home button) and comes back to it. */
    public static void leaveAndReturn(AppHost host) {
        Activity activity = host.current();
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        host.settle();
    }

    /** The notifications the app has posted. */
    public static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** Opens the chats list from the drawer. */
    public static void openChats(AppHost host) {
        NavigationView drawer = host.view(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_chat, 0);
        host.waitUntil(() -> host.visibleFragment() instanceof ChatsListFrag);
    }
}
