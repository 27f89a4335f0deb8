/*
 * Sends an activation code to the patient API and reports the outcome to the view. The constructor
 * registers this presenter with the view, and start does nothing, so work only begins when the
 * view calls activateCode. The request runs on the io scheduler and is delivered on the Android
 * main thread. On success it clears loading, shows a toast, broadcasts RELOAD_PATIENT_DATA and
 * goes back; on failure it clears loading with a parsed error message. view, userSession,
 * patientApi and eventManager are inherited from BasePresenter.
 */
package com.pelvilin.android.ui.home.services;

import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.CodeResponse;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.networking.ErrorStringUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServicesPresenter extends BasePresenter<ServicesContract.View> implements ServicesContract.Presenter {

    private final Patient patient;

    /**
     * ********************************** CREATE ***********************************************
     */

    public ServicesPresenter(ServicesContract.View view, Patient patient) {
        super(view);
        this.patient = patient;
        view.setPresenter(this);
    }


    /**
     * ********************************** LIFECYCLE ********************************************
     */

    @Override
    public void start() {
    }

    /**
     * ********************************** ACTIVATE CODE ****************************************
     */

    /**
     * Activate code request
     *
     * @param code Code cannot be empty
     */
    public void activateCode(String code) {

        view.isOngoingAPICall(true);
        String patientId;

        // A patient id is sent only when the patient is not the master account; for the master
        // account patientId stays null, so the call becomes activateCode(code, null).
        boolean isLinkedAccount = !userSession.isMasterAccount(patient.id());
        if (isLinkedAccount) {
            patientId = patient.id();
        } else {
            patientId = null;
        }

        patientApi.activateCode(code, patientId)

                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new SafeObserver<CodeResponse>() {
                    @Override
                    public void onSafeNext(CodeResponse responseBody) {
                        view.isOngoingAPICall(false);

                        view.showToast(R.string.success);

                        eventManager.broadcastSpecialEvent("RELOAD_PATIENT_DATA");
                        view.goBack();
                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        view.isOngoingAPICall(false, ErrorStringUtil.parseErrorMsg(e.getMessage()));
                    }
                });
    }

}
