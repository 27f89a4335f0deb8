/*
 * Shows doctors in a three-column grid where each category header fills a whole row and each
 * doctor fills one cell. Creating the view binds the layout and sets up an empty adapter, the grid
 * and pull-to-refresh. When the presenter delivers the built list, updateAdapter swaps in a new
 * adapter. The span lookup always reads the current adapter, so headers keep the full width after
 * each swap.
 */
package com.pelvilin.android.ui.doctor.list;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.ui.doctor.list.model.DoctorGridBaseModel;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.ui.OffsetDecoration;

import java.util.Collections;
import java.util.List;

/**
 * Shows the full Doctor's list divided into categories.
 */
public class DoctorsListFrag
        extends BaseFrag<DoctorsListPresenter>
        implements DoctorsListContract.View {

    public static DoctorsListFrag newInstance() {
        return new DoctorsListFrag();
    }

    @BindView(R.id.rv_main)
    RecyclerView rwDoctors;

    private DoctorsListAdapter doctorsListAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_recyclar_view, container, false);

        // Binding must run before initUI, which uses rwDoctors and would otherwise find it null.
        unbinder = ButterKnife.bind(this, view);

        initUI();

        return view;
    }

    @Override
    public void updateAdapter(List<DoctorGridBaseModel> doctors) {
        // Skips the update when the fragment is not attached, because getActivity() would then
        // return null and no view exists to update.
        if (isAdded()) {
            // The field is reassigned so the span lookup in initUI reads view types from the new
            // adapter, not the empty one.
            doctorsListAdapter = new DoctorsListAdapter(
                    picasso,
                    typefaceRobotoMedium,
                    presenter,
                    getActivity(),
                    doctors
            );

            // Passing false keeps the existing views and the recycled pool, which assumes the new
            // adapter uses the same view holders.
            rwDoctors.swapAdapter(doctorsListAdapter, false);
        }
    }

    @Override
    protected View getLayoutContainer() {
        return rwDoctors;
    }


    private void initUI() {
        // swipeRefreshLayout, picasso, typefaceRobotoMedium and presenter are not declared here,
        // so they come from BaseFrag.
        swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);

        swipeRefreshLayout.setOnRefreshListener(this::reloadDoctorsList);

        // Starts with an empty list so the RecyclerView has an adapter before the presenter
        // supplies data.
        doctorsListAdapter = new DoctorsListAdapter(
                picasso,
                typefaceRobotoMedium,
                presenter,
                getActivity(),
                Collections.emptyList()
        );
        rwDoctors.setAdapter(doctorsListAdapter);

        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                final int itemViewType;
                // With no adapter yet, view type 0 is used and compared with TYPE_HEADER like any
                // other type.
                if (doctorsListAdapter != null) {
                    itemViewType = doctorsListAdapter.getItemViewType(position);
                } else {
                    itemViewType = 0;
                }

                // Headers take the full row
                return itemViewType == DoctorsListAdapter.TYPE_HEADER ? 3 : 1;
            }
        });
        rwDoctors.setLayoutManager(layoutManager);

        rwDoctors.addItemDecoration(new OffsetDecoration(getResources().getDimensionPixelSize(R.dimen.spacing_nano)));
        // Declares that the RecyclerView's own size does not depend on how many items the adapter
        // holds.
        rwDoctors.setHasFixedSize(true);
    }

}
