/*
 * Drives the screen for one existing child account, named by linkedAccountId, alongside the
 * patient passed in. start sets up SSN handling from that patient's profile and then fills the
 * form from the matching linked account in the session. If no account matches, the form stays
 * unfilled. Edits and photo uploads go to the server under the child's id. A saved edit broadcasts
 * a reload event, clears the SSN field and ends the busy state with a success message, while an
 * uploaded photo reloads the avatar from the returned image URL.
 */
package com.pelvilin.android.ui.account.linkedaccount.show;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;

import com.annimon.stream.Optional;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.account.details.PersonalDetailsPresenter;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.networking.ErrorStringUtil;
import com.pelvilin.android.util.ui.ColorUtil;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalDetailsLinkedAccountPresenter extends PersonalDetailsPresenter implements PersonalDetailsLinkedAccountContract.Presenter {

    /**
     * Empty until the constructor sets it; every server call and session lookup here is keyed on
     * it.
     */
    protected  String linkedAccountId="";

    public PersonalDetailsLinkedAccountPresenter(PersonalDetailsLinkedAccountContract.View view, Patient patient,String linkedAccountId) {
        super(view, patient);
        this.patient = patient;
        this.linkedAccountId=linkedAccountId;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // SSN flags are read from the patient given to the constructor, not from the linked
        // account being shown.
        view.subscribeUIChanges(patient.profile().ssnRequired(),patient.profile().ssnExists());
        view.initLastNameNextAction(patient.profile().ssnRequired());
        fillFields();
    }

    public void updateLinkedAccount(String firstName, String lastName,String ssn,String birthDate){
        view.isOngoingAPICall(true);
        patientApi.updateLinkedAccount(linkedAccountId,firstName,lastName, ssn, birthDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<Patient>() {
                    @Override
                    public void onSafeNext(Patient patient) {
                        eventManager.broadcastSpecialEvent("RELOAD_PATIENT_DATA");
                        view.clearSSNField();
                        view.isOngoingAPICall(false,R.string.success);
                    }
                    @Override
                    public void onSafeError(Throwable e) {
                        view.isOngoingAPICall(false, ErrorStringUtil.parseErrorMsg(e.getMessage()));
                    }
                });
    }

    @Override
    public void uploadImage(Uri resultUri) {
        view.isOngoingAPICall(true);
        // The file is uploaded under the child's id, so the parent's own photo is untouched.
        patientApi.updateProfileImage(linkedAccountId, new File(resultUri.getPath()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<Patient>() {
                    @Override
                    public void onSafeNext(Patient patient) {
                        view.reloadImage(patient.profile().imageUrl());
                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        view.isOngoingAPICall(false, R.string.err_occurred);
                    }
                });
    }

    private void fillFields(){
        // Broadcast before the lookup, so it goes out even when the account is not found.
        eventManager.broadcastSpecialEvent("REMOVE_ADD_CHILD_ACCOUNT_SCREEN");
        Optional<Patient> accountMaybe= userSession.getLinkedAccountByID(linkedAccountId);
        if(accountMaybe.isPresent()) {
            // The avatar gets a lighter shade of the account's color rather than the color itself.
            ColorDrawable childColor= ColorUtil.getColorDrawable(accountMaybe);
            view.populateFields(accountMaybe.get());
            ((PersonalDetailsLinkedAccountContract.View) view).setAvatarBackground
                    (new ColorDrawable(ColorUtil.calculateColorLight(childColor)));
           view.handleSSN(accountMaybe.get());
        }
    }

    public LayoutInflater getThemedLayoutInflater(LayoutInflater inflater,Activity activity){
        // The theme is picked from the account found by the same id; ColorUtil receives the
        // Optional whether or not it is empty.
        Optional<Patient> accountMaybe= userSession.getAccountByID(linkedAccountId);
        return  ColorUtil.getThemedInflater(inflater, activity, accountMaybe);
    }
}
