package com.pelvilin.android.ui.main;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;

import com.pelvilin.android.AppHost;
import com.pelvilin.android.R;

/** What the user does on the signed-in screens: the drawer, and the pull to refresh. */
public final class Screen {
    private Screen() {
    }

    /** Picks an item in the drawer. */
    public static void drawer(AppHost host, int item) {
        NavigationView navigation = host.view(R.id.navigation_view);
        navigation.getMenu().performIdentifierAction(item, 0);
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
}
