/*
 * Fragment that shows home rows in a vertical RecyclerView. onCreateView inflates a layout themed
 * for the selected linked account, binds views and runs initUI, which sets up the list with an
 * empty adapter. The presenter then calls updateAdapter with each new row list, and a fresh
 * HomeAdapter replaces the old one every time. onPause unsubscribes whichever HomeAdapter is
 * attached.
 */
package com.pelvilin.android.ui.home.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.ui.home.main.view.HomeViewRow;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.ui.ColorUtil;

import java.util.ArrayList;

public class HomeFrag extends BaseFrag<HomePresenter> implements HomeContract.View {
    @BindView(R.id.rv_main)
    RecyclerView recyclerView;

    public static HomeFrag newInstance(){
        return new HomeFrag();
    }

    @Override
    protected View getLayoutContainer(){
        return swipeRefreshLayout;
    }


    public HomeFrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        View rootView = ColorUtil.getThemedInflater(inflater, getActivity(), userSession.getSelectedLinkedAccount())
                .inflate(R.layout.widget_recyclar_view, container, false);

        // Binding must come before initUI, because initRecyclarView dereferences recyclerView,
        // which is only set here.
        unbinder = ButterKnife.bind(this, rootView);

        initUI();

        return rootView;
    }

    @Override
    public void onPause() {
        // The instanceof test also returns false for a null adapter, which is what remains if
        // updateAdapter ran while the fragment was not added.
        if (recyclerView.getAdapter() instanceof HomeAdapter) {
            ((HomeAdapter) recyclerView.getAdapter()).unsubscribe();
        }

        super.onPause();
    }

    @Override
    public void updateAdapter(ArrayList<HomeViewRow> homeViewRows) {
        // Rows that arrive while the fragment is not attached are dropped, and the busy flag is
        // left as it was.
        if (isAdded()) {
            // A new adapter is built for each update rather than changing the old one; the
            // presenter receives its row clicks.
            HomeAdapter adapter = new HomeAdapter(picasso, userSession, eventManager, homeViewRows);
            adapter.setOnClickListener(presenter);

            // Passing false keeps the existing item views instead of recycling them all, following
            // RecyclerView's swapAdapter contract.
            recyclerView.swapAdapter(adapter, false);
            isOngoingAPICall(false);
        }
    }


    private void initUI() {
        // The null check covers layouts without a swipe layout; only its colors are set and its
        // swipe gesture is turned off.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);
            swipeRefreshLayout.setEnabled(false);
        }

        initRecyclarView();
    }

    private void initRecyclarView() {
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        final ArrayList<HomeViewRow> initAdapterItems = new ArrayList<>();
        // An empty list installs a HomeAdapter at once, so onPause finds one even before the
        // presenter has sent any rows.
        updateAdapter(initAdapterItems);


        // Declares that content changes never change the RecyclerView's own size, so it can skip
        // measuring itself again.
        recyclerView.setHasFixedSize(true);
    }
}
