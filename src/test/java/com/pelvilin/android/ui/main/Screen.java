package com.pelvilin.android.ui.main;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** What the user does on the signed-in screens, for the tests of issue 10. */
public final class Screen {
    private Screen() {
    }

    /** Picks an item in the drawer. */
    public static void drawer(AppHost host, int item) {
        NavigationView navigation = host.view(R.id.navigation_view);
        navigation.getMenu().performIdentifierAction(item, 0);
        host.settle();
    }

    /** Taps the view showing this text (or the row holding it). */
    public static void tap(AppHost host, String text) {
        View view = find(host.current().getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + host.describe());
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        host.settle();
    }

    /** Pulls the screen down to refresh it. */
    public static void pullToRefresh(AppHost host) throws Exception {
        SwipeRefreshLayout layout = host.visibleFragment().getView().findViewById(R.id.swipe_to_refresh);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        host.settle();
    }

    /** A call of the patient's own, made from another device signed in to the same account. */
    public static void onAnotherDevice(AppHost host, String email, String password, String path, String... form) throws Exception {
        OkHttpClient client = new OkHttpClient();
        String login;
        try (Response response = client.newCall(new Request.Builder().url(host.backend.url() + "/patient/auth/login")
                .post(new FormBody.Builder().add("username", email).add("password", password).build()).build()).execute()) {
            login = response.body().string();
        }
        String token = new JsonParser().parse(login).getAsJsonObject().get("token").getAsString();
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        client.newCall(new Request.Builder().url(host.backend.url() + path + "?token=" + token).post(body.build()).build()).execute().close();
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
}
