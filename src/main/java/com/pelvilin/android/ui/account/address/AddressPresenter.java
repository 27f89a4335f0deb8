/*
 * Holds the patient being edited, hands it to the view on start, and submits edited addresses
 * through patientApi. The request runs on the io scheduler and its result is handled on the main
 * thread. On success the returned patient replaces the session's patient, the view reports
 * success, and onboarding advances if the patient had no valid address when this presenter was
 * built.
 */
package com.pelvilin.android.ui.account.address;

import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.networking.ErrorStringUtil;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressPresenter extends BasePresenter<AddressContract.View>
        implements AddressContract.Presenter {

    private final Patient patient;

    /**
     * Captured once in the constructor and never refreshed. If it starts false, every successful
     * update made through this presenter advances onboarding.
     */
    private boolean isAddressPresent;


    //--------------------------------------------------------------------------
    // Lifecycle
    //--------------------------------------------------------------------------

    public AddressPresenter(AddressContract.View view, Patient patient) {
        super(view);
        this.patient = patient;
        // The presenter registers itself with the view on construction, so the view's presenter
        // field is set before onResume calls start.
        view.setPresenter(this);
        isAddressPresent = patient.profile().isAddressValid();
    }

    @Override
    public void start() {
        view.populateFields(patient);
    }

    public String getPatientCountryName() {
        // A Locale with an empty language and just the country code gives the name through
        // getDisplayCountry, in the default locale. For example, "DE" gives "Germany" under an
        // English default locale. An unrecognised code falls back to the code itself.
        Locale locale = new Locale("", patient.address().country());
        return locale.getDisplayCountry();
    }

    //--------------------------------------------------------------------------
    // API calls
    //--------------------------------------------------------------------------

    public void updateData(String street, String city, String zip, String countryCode) {
        // When offline, no request is made and the view shows its no-internet snackbar.
        if (internetConnectionUtil.isDeviceOnline()) {
            updateAddress(street, city, zip, countryCode);
        } else {
            view.showSnackbarNoInternet();
        }
    }

    private void updateAddress(String street, String city, String zip, String country) {
        view.isOngoingAPICall(true);
        // The API takes country before zip, unlike this method's parameter order.
        patientApi.updateAddress(street, city, country, zip).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<Patient>() {
                    @Override
                    public void onSafeNext(Patient patient) {
                        userSession.setPatient(patient);
                        view.isOngoingAPICall(false, R.string.profile_address_update_success);
                        handleUserOnBoarding();
                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        // The message shown is parsed from the throwable's message text by
                        // ErrorStringUtil.
                        view.isOngoingAPICall(false, ErrorStringUtil.parseErrorMsg(e.getMessage()));
                    }
                });
    }

    public void handleUserOnBoarding() {
        if (!isAddressPresent) {
            userSession.showNextOnBoardingScreen(Constants.DO_NOT_IGNORE_PERSONAL_DETAILS);
        }
    }
}
