/*
 * Shows the patient's address as an editable form with street, city, zip and country fields, and
 * hands edits to AddressPresenter. On resume the presenter's start() calls back into
 * populateFields, which fills the fields from the patient. The country is chosen in a
 * CountrySelectionDialog: countryCode keeps the code that is sent, while etCountry only shows the
 * country name. The validity of all four fields is combined into isSubmitButtonEnabled. That flag
 * decides whether Save calls the presenter or shows an error snackbar; the button itself stays
 * enabled.
 */
package com.pelvilin.android.ui.account.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.ui.common.widget.CountrySelectionDialog;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.ui.RxViewUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class AddressFrag extends BaseFrag<AddressPresenter> implements AddressContract.View {

    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.et_street)
    EditText etStreet;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.et_zip)
    EditText etZip;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.et_country)
    EditText etCountry;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;


    /**
     * Written only by the combined field-validity stream and read only when Save is pressed; it
     * starts false, so a Save press before every field has reported is refused.
     */
    private boolean isSubmitButtonEnabled = false;
    /**
     * Guards the touch path in etCountryTouched. It is cleared when a country is picked and when
     * the dialog is dismissed.
     */
    private boolean isDialogCountryVisible = false;

    /**
     * Country code sent by Save. It comes from the patient's address or from the dialog, never
     * from the text in etCountry, which holds a display name.
     */
    private String countryCode;


    public static AddressFrag newInstance() {
        return new AddressFrag();
    }

    //--------------------------------------------------------------------------
    // Lifecycle
    //--------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_account_address, container, false);
        // Binding has to come before initUI and subscribeUIChanges, which use the bound views.
        unbinder = ButterKnife.bind(this, view);
        initUI();
        subscribeUIChanges();
        setDisableableViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a presenter there is nothing to fill the form from or submit to, so the fragment
        // leaves the screen instead.
        if (presenter != null) {
            presenter.start();
        } else {
            goBack();
        }
    }

    @Override
    public void populateFields(Patient patient) {
        // Skipped when the fragment is not attached, because the views and getString-style
        // resources are not usable then.
        if (isAdded()) {
            etStreet.setText(patient.address().street());
            etCity.setText(patient.address().city());
            etZip.setText(patient.address().zip());
            this.countryCode = patient.address().country();
            // The name shown is built by the presenter from its own patient's country code, not
            // from the patient passed in here.
            etCountry.setText(presenter.getPatientCountryName());
        }
    }

    @Override
    protected View getLayoutContainer() {
        return flContainer;
    }

    @Override
    protected void setDisableableViews() {
        listDisableableViews.add(btnSave);
    }

    //--------------------------------------------------------------------------
    // UI
    //--------------------------------------------------------------------------

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_save)
    void saveAddress(View v) {
        btnSubmitClicked();
    }

    @SuppressWarnings("unused")
    @OnTouch(R.id.et_country)
    boolean countryTouched() {
        etCountryTouched();
        // Returning false leaves the touch unconsumed, so the EditText still receives its normal
        // touch handling.
        return false;
    }

    private void initUI() {
        tvHeader.setTypeface(typefaceRobotoMedium);
        swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);
        swipeRefreshLayout.setEnabled(false);
        initETZipNextAction();
    }

    private void initETZipNextAction() {
        // The keyboard's Next action on the zip field opens the country picker instead of moving
        // focus. Every action is consumed.
        etZip.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                showCountryDialog();
            }
            return true; //always consume the event
        });
    }

    private void subscribeUIChanges() {
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        List<Observable<Boolean>> observableList = new ArrayList<>();
        // Each field contributes a stream of booleans from RxViewUtils.verifyInput with
        // checkText(0); what counts as valid is decided there.
        observableList.add(RxViewUtils.verifyInput(etStreet, RxViewUtils.checkText(0)));
        observableList.add(RxViewUtils.verifyInput(etCity, RxViewUtils.checkText(0)));
        observableList.add(RxViewUtils.verifyInput(etZip, RxViewUtils.checkText(0)));
        observableList.add(RxViewUtils.verifyInput(etCountry, RxViewUtils.checkText(0)));
        // combineLatest emits only after all four streams have emitted at least once, and then
        // again on each change. Example: street, city and zip valid and country empty gives false.
        compositeSubscription.add(Observable.combineLatest(observableList, args -> {
            for (final Object e : args) {
                if (!(boolean) e) {
                    return false;
                }
            }
            return true;
        }).subscribe(new SafeObserver<Boolean>() {
            @Override
            public void onSafeNext(Boolean value) {
                isSubmitButtonEnabled = value;
            }
        }));
        // Kept in the inherited listSubscriptions rather than held by this method.
        listSubscriptions.add(compositeSubscription);
    }

    private void showCountryDialog() {
        CountrySelectionDialog dialog = new CountrySelectionDialog(getActivity());
        dialog.setOnCountrySelectListener(country -> {
            // The code goes to countryCode for the API call, and only the readable name goes into
            // the field.
            countryCode = country.getCode();
            etCountry.setText(country.getName());
            isDialogCountryVisible = false;
            keyboard.dismissSoftKeyboard(getActivity());
        });
        // Clears the flag on every dismissal, including a cancel with no country picked, so the
        // field can open the dialog again.
        dialog.setOnDismissListener(d -> isDialogCountryVisible = false);
        dialog.show();
    }

    private void btnSubmitClicked() {
        keyboard.dismissSoftKeyboard(getActivity());
        if (isSubmitButtonEnabled) {
            // countryCode is sent, not the text in etCountry.
            presenter.updateData(
                    getETVal(etStreet),
                    getETVal(etCity),
                    getETVal(etZip),
                    countryCode);
        } else {
            showSnackbarShort(getString(R.string.err_fill_in_all_fields));
        }
    }

    private void etCountryTouched() {
        // Prevents a second dialog from opening while touches keep arriving; the flag is cleared
        // when the dialog closes, with or without a country picked.
        if (!isDialogCountryVisible) {
            isDialogCountryVisible = true;
            showCountryDialog();
        }
    }
}
