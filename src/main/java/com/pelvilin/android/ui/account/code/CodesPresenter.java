/*
 * Holds the patient, fills the view's code list on start, and activates a typed code through
 * patientApi. The request runs on the io scheduler and its result is handled on the main thread.
 * On success the returned code is appended to the patient's own promoCodes list and the list is
 * redrawn. The view then reports success, and a "RELOAD_PATIENT_DATA" event is broadcast for other
 * listeners.
 */
package com.pelvilin.android.ui.account.code;

import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.CodeResponse;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.networking.RetrofitException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CodesPresenter extends BasePresenter<CodesContract.View>
        implements CodesContract.Presenter {

    private final Patient patient;

    //--------------------------------------------------------------------------
    // Lifecycle
    //--------------------------------------------------------------------------

    public CodesPresenter(CodesContract.View view, Patient patient) {
        super(view);
        this.patient = patient;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.populateFields(patient);
    }

    //--------------------------------------------------------------------------
    // API Calls
    //--------------------------------------------------------------------------

    public void useCode(String input) {
        // Focus is cleared before the connectivity check, so it happens online and offline.
        view.clearFocus();
        if (internetConnectionUtil.isDeviceOnline()) {
            activateCode(input);
        } else {
            view.showSnackbarNoInternet();
        }
    }

    private void activateCode(String code) {
        view.isOngoingAPICall(true);
        patientApi.activateCode(code, null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<CodeResponse>() {
                    @Override
                    public void onSafeNext(CodeResponse code) {
                        // Appends to the list that promoCodes() returns, which populateFields
                        // reads right after, so the new code shows without a reload.
                        patient.promoCodes().add(code.code());
                        view.populateFields(patient);
                        view.isOngoingAPICall(false, R.string.success);
                        eventManager.broadcastSpecialEvent("RELOAD_PATIENT_DATA");
                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        // The cast assumes errors from activateCode arrive as RetrofitException.
                        // When it carries a server response, that response's message is shown.
                        RetrofitException error = (RetrofitException) e;
                        if (error.getResponse() != null) {
                            view.isOngoingAPICall(false, error.getResponse().message());
                        } else {
                            // No server answer (no network, a timeout): the general error is shown.
                            view.isOngoingAPICall(false, R.string.err_occurred);
                        }
                    }
                });
    }
}
