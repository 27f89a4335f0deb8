package com.pelvilin.android.ui.common.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.adapter.CountryListAdapter;
import com.pelvilin.android.util.Country;

public final class CountrySelectionDialog {

    public interface OnCountrySelectListener {

        /**
         * Called every time, whenever a country is selected by the user
         *
         * @param country - {@link Country}
         */
        void onCountrySelect(Country country);
    }

    private final CountryListAdapter adapter;
    private final ListView listView;
    private final AlertDialog dialog;


    public CountrySelectionDialog(Context context) {

        this(context, false);
    }

    /**
     * Country Selection Dialog which helps users to pick a country
     *
     * @param context         - valid context
     * @param showPhonePrefix - passed on to the {@link CountryListAdapter}
     */
    public CountrySelectionDialog(Context context, boolean showPhonePrefix) {
        adapter = new CountryListAdapter(context, showPhonePrefix);
        listView = new ListView(context);
        dialog = new AlertDialog.Builder(context)
            .setTitle(R.string.country_of_residence)
            .create();

        init();
    }

    /**
     * Displays the dialog
     */
    public void show() {
        dialog.show();
    }

    /**
     * Sets a callback which invokes every time, when the user selects an item
     * {@see CountrySelectionDialog#OnCountrySelectListener}
     */
    public void setOnCountrySelectListener(
        OnCountrySelectListener selectListener) {

        // Replaces the dismiss-only listener from init(). Only country items close the dialog and
        // reach the callback, and the dialog is dismissed before the callback runs.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            CountryListAdapter.Item item = adapter.getItem(position);

            // Any other item type is ignored, so the dialog stays open.
            if (item.isCountryItem()) {

                dialog.dismiss();
                selectListener.onCountrySelect(item.country);
            }
        });
    }

    /**
     * Sets a callback which invokes whenever the dialog closes, with or without a selection
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        dialog.setOnDismissListener(dismissListener);
    }

    /**
     * Initialize the dialog view
     */
    private void init() {
        listView.setFastScrollEnabled(false);
        listView.setAdapter(adapter);
        // Until setOnCountrySelectListener is called, any tap only dismisses the dialog and
        // reports nothing.
        listView.setOnItemClickListener((parent, view, position, id) -> dialog.dismiss());

        dialog.setView(listView);
    }
}
