/*
 * A fragment that shows treatment items in a three-column grid and opens a detail dialog when one
 * is tapped. onCreateView themes the inflater for the selected linked account, inflates the
 * recycler layout, binds it and runs initUI. initUI installs an empty adapter that stays until the
 * presenter delivers data through updateAdapter. A tap comes back through
 * TreatmentAdapter.TreatmentClickListener into showTreatmentItemDialog, whose positive button
 * hands the item to presenter.startChatWithTreatmentItem. picasso, userSession, analyticsManager
 * and swipeRefreshLayout are inherited from BaseFrag.
 */
package com.pelvilin.android.ui.home.treatment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.TreatmentItem;
import com.pelvilin.android.api.pelvilin.model.TreatmentItemList;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.resources.ResourceUtil;
import com.pelvilin.android.util.ui.ColorUtil;
import com.pelvilin.android.util.ui.OffsetDecoration;

public class TreatmentListFrag extends BaseFrag<TreatmentListPresenter> implements TreatmentAdapter.TreatmentClickListener,
        TreatmentListContract.View {

    @BindView(R.id.rv_main)
    RecyclerView recyclerView;

    /**
     * Kept from onCreateView so the item dialog is inflated with the same theme; dialogs can only
     * be built after the view exists.
     */
    private LayoutInflater themedInflater;

    /**
     * ********************************** CREATE ***********************************************
     */

    public static TreatmentListFrag newInstance() {
        return new TreatmentListFrag();
    }

    /**
     * ********************************** LIFECYCLE ********************************************
     */

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        themedInflater = ColorUtil.getThemedInflater(inflater, getActivity(), userSession.getSelectedLinkedAccount());

        View view = themedInflater.inflate(R.layout.widget_recyclar_view, container, false);
        unbinder = ButterKnife.bind(this, view);

        initUI();
        return view;
    }


    /**
     * ********************************* INIT UI ************************************************
     */

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateAdapter(TreatmentItemList treatmentItemList) {
        // Data that arrives after the fragment is detached is dropped. swapAdapter with false
        // keeps the current item views so the new adapter can reuse them instead of removing them
        // first.
        if (isAdded()) {
            recyclerView.swapAdapter(
                    new TreatmentAdapter(treatmentItemList, this, getActivity(), picasso), false);
        }
    }


    /**
     * ********************************* MISC ***************************************************
     */

    /**
     * {@inheritDoc}
     */
    @Override
    protected View getLayoutContainer() {
        return recyclerView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void treatmentItemClicked(TreatmentItem treatmentItem) {
        showTreatmentItemDialog(treatmentItem);
    }

    /**
     * Init UI
     */
    private void initUI() {
        // The inherited swipe layout is used here without a null check, so it must exist; it is
        // coloured and then disabled.
        swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);
        swipeRefreshLayout.setEnabled(false);

        recyclerView.addItemDecoration(new OffsetDecoration(getResources().getDimensionPixelSize(R.dimen.spacing_nano)));

        TreatmentAdapter adapter = new TreatmentAdapter(new TreatmentItemList(), this, getActivity(), picasso);
        recyclerView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // updateAdapter is called with another empty list, so the grid stays empty until the
        // presenter loads items.
        updateAdapter(new TreatmentItemList());
    }

    /**
     * Show Dialog with details of the treatment item
     *
     * @param treatmentItem Selected treatment item
     */
    private void showTreatmentItemDialog(TreatmentItem treatmentItem) {
        analyticsManager.trackTreatmentSelection(treatmentItem);
        View alertView = themedInflater.inflate(R.layout.dialog_treatment, null);
        ((TextView) alertView.findViewById(R.id.title)).setText(treatmentItem.title());
        ((TextView) alertView.findViewById(R.id.description)).setText(treatmentItem.description());
        ImageView icon = (ImageView) alertView.findViewById(R.id.icon);
        // A non-zero id means a bundled drawable matches the item's identifier. Zero falls back to
        // loading treatmentItem.icon() with Picasso, where fit() scales it to the ImageView.
        int id = ResourceUtil.with(getActivity()).getDrawableResource(treatmentItem.identifier());
        if (id != 0) {
            icon.setImageResource(id);
        } else {
            picasso.load(treatmentItem.icon())
                    .fit()
                    .into(icon);
        }

        // The negative listener is empty, so Cancel only dismisses the dialog; the positive button
        // hands the item to the presenter to open chat.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(alertView).setPositiveButton(R
                .string
                .continue_to_chat, (dialogInterface, i) -> presenter.startChatWithTreatmentItem(treatmentItem))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                                                   }
                ).create();

        dialog.show();

        // The buttons are read after show(), because AlertDialog creates them only once shown and
        // getButton returns null before that.
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        // The positive button takes the selected patient's profile color. Color.parseColor accepts
        // strings such as "#RRGGBB" and throws IllegalArgumentException for anything it cannot
        // parse.
        positive.setTextColor(Color.parseColor(userSession.getSelectedPatient().profile().profileColor()));
        negative.setTextColor(ContextCompat.getColor(getContext(), R.color.font_black_70));
    }
}
