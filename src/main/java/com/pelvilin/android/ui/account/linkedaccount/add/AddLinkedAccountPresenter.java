/*
 * Creates a child account on the server, then uploads the picked photo under the new child's id if
 * one was chosen. uploadImage only stores the Uri, so it must be called before addLinkedAccount
 * for the photo to go with the request. On success the child is appended to the parent's linked
 * list in the session and selected, and reload and restart events are broadcast. On failure the
 * view's busy state ends with a parsed error message.
 */
package com.pelvilin.android.ui.account.linkedaccount.add;

import android.net.Uri;

import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.account.details.PersonalDetailsPresenter;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.networking.ErrorStringUtil;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddLinkedAccountPresenter extends PersonalDetailsPresenter
        implements AddLinkedAccountContract.Presenter {

    /**
     * The photo picked on this screen. The child does not exist yet, so it is sent under the
     * child's id once the child is created.
     */
    private Uri childImage;

    public AddLinkedAccountPresenter(AddLinkedAccountContract.View view, Patient patient) {
        super(view, patient);
        this.patient = patient;
        view.setPresenter(this);
    }

    @Override
    public void uploadImage(Uri resultUri) {
        childImage = resultUri;
    }

    public void addLinkedAccount(String firstName, String lastName,String ssn,String birthDate){
        view.isOngoingAPICall(true);
        // When a photo is pending, the upload's result is mapped back to the created child, so the
        // observer receives the child from the create call either way.
        patientApi.addLinkedAccount(firstName,lastName,ssn,birthDate)
                .flatMap(child -> childImage == null ? Observable.just(child)
                        : patientApi.updateProfileImage(child.id(), new File(childImage.getPath())).map(updated -> child))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<Patient>() {
                    @Override
                    public void onSafeNext(Patient linkedInAccount) {
                        linkedAccountCreated(linkedInAccount);
                    }
                    @Override
                    public void onSafeError(Throwable e) {
                        view.isOngoingAPICall(false, ErrorStringUtil.parseErrorMsg(e.getMessage()));
                    }
                });
    }

    private void linkedAccountCreated(Patient linkedInAccount){
        eventManager.broadcastSpecialEvent("RELOAD_PATIENT_DATA");
        view.isOngoingAPICall(false);
        view.showToast(R.string.success);
        // The updated parent is written back to the session before the child's id is selected and
        // the restart event goes out.
        patient.linkedPatients().add(linkedInAccount);
        userSession.setPatient(patient);
        selectUserAccount(linkedInAccount);
    }

    private void selectUserAccount(Patient linkedInAccount) {
        userSession.setSelectedAccountID(linkedInAccount.id());
        eventManager.broadcastSpecialEvent("RESTART_PATIENT_ACTIVITY");
    }
}
