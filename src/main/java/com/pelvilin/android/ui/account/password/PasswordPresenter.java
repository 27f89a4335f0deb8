/*
 * Handles the password change for PasswordFrag. updatePassword checks connectivity, changePassword
 * calls the patient API on the io scheduler, and handleResponse updates the stored credentials and
 * the session before resetting and closing the screen. The view is told a call is ongoing from the
 * start of the request until either callback reports it finished.
 */
package com.pelvilin.android.ui.account.password;

import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.networking.ErrorStringUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PasswordPresenter extends BasePresenter<PasswordContract.View>
        implements PasswordContract.Presenter {

    public PasswordPresenter(PasswordContract.View view) {
        super(view);
        // Registers this presenter with the view, so constructing it is enough to connect both
        // sides.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    // --------------------------------------------------------------------------------------------
    //      UPDATE PASSWORD
    // --------------------------------------------------------------------------------------------

    public void updatePassword(String oldPassword, String newPassword) {

        if (internetConnectionUtil.isDeviceOnline()) {
            changePassword(oldPassword, newPassword);
        } else {
            view.showSnackbarNoInternet();
        }
    }

    private void changePassword(String oldPassword, String newPassword) {

        // Set before the request; both the success and error paths set it back to false.
        view.isOngoingAPICall(true);

        patientApi.updatePassword(oldPassword, newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<Patient>() {
                    @Override
                    public void onSafeNext(Patient patient) {
                        handleResponse(patient, newPassword);
                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        // The error message is parsed into display text and passed along while the
                        // ongoing state is cleared.
                        view.isOngoingAPICall(false, ErrorStringUtil.parseErrorMsg(e.getMessage()));
                    }
                });
    }

    private void handleResponse(Patient patient, String newPassword) {

        // Runs while cryptoManager.actualPin still holds the current PIN; the re-encryption
        // finishes later, and handleResponse does not wait for it.
        reEncryptPassword(newPassword);
        // The password kept in clear follows too, or a later PIN change would store the old one.
        cryptoManager.password = newPassword;

        userSession.setPatient(patient);
        view.isOngoingAPICall(false);
        view.clearFields();
        // The fields are cleared first, then the validation streams are rebuilt so they start over
        // from the empty fields.
        view.subscribeToUIChanges();
        view.showToast(R.string.profile_psswd_update_success);
        view.goBack();
    }

    private void reEncryptPassword(String newPassword) {

        // A null or empty PIN leaves nothing to re-encrypt. Otherwise the PIN is stored again
        // under the new password on the computation scheduler.
        if (!Strings.isNullOrEmpty(cryptoManager.actualPin)) { // User is currently logged
            // Re-encrypt crypto manager actual pin
            cryptoManager.setPinCodeAsObservable(cryptoManager.actualPin, newPassword)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SafeObserver<Boolean>() {
                        // Success is ignored and a failure is only logged, so the screen still
                        // reports the password change as successful.
                        @Override
                        public void onSafeError(Throwable e) {
                            Timber.e(e, "error re-encrypting new password when " +
                                          "password updated , : %s", e.getLocalizedMessage());
                        }
                    });
        }

    }
}
