/*
 * Presenter for the email screen that holds the patient it was created with and passes it to the
 * view on start. updateEmail checks connectivity, then calls patientApi.updateEmail on the io
 * scheduler and delivers the result on the main thread. On success it stores the returned patient
 * in the session, saves the new email as the username and tells the view. On failure it ends the
 * busy state with a parsed error message.
 */
package com.pelvilin.android.ui.account.email;

import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.networking.ErrorStringUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EmailPresenter extends BasePresenter<EmailContract.View>
        implements EmailContract.Presenter {

    private final Patient patient;

    public EmailPresenter(EmailContract.View view, Patient patient) {
        super(view);
        this.patient = patient;

        // Registers itself with the view during construction, so the view has its presenter before
        // start is called.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.populateFields(patient);
    }

    public void updateEmail(String password, String email) {
        // When offline, no request is made and no busy state is started.
        if (internetConnectionUtil.isDeviceOnline()) changeEmail(password, email);
        else view.showSnackbarNoInternet();

    }


    private void changeEmail(String password, String email) {
        view.isOngoingAPICall(true);
        patientApi.updateEmail(password, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<Patient>() {
                    @Override
                    public void onSafeNext(Patient patient) {
                        userSession.setPatient(patient);
                        // The PIN sign-in logs in again with this name once the session runs out.
                        preferences.setUsername(email);
                        view.emailChanged();
                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        // The view's busy state is cleared here too, with the parsed server
                        // message in place of the success text.
                        view.isOngoingAPICall(false, ErrorStringUtil.parseErrorMsg(e.getMessage()));
                    }
                });
    }
}
