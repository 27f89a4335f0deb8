/*
 * Drives the personal details screen: start subscribes to session patient updates and sets up the
 * view from the given patient. The two actions, uploading a profile image and sending name, SSN
 * and date of birth, each put the view into its busy state and run on the io scheduler, with
 * results observed on the Android main thread. A successful details update stores the returned
 * patient in the session and may advance onboarding.
 */
package com.pelvilin.android.ui.account.details;

import android.net.Uri;

import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.networking.ErrorStringUtil;

import java.io.File;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalDetailsPresenter extends BasePresenter<PersonalDetailsContract.View> implements PersonalDetailsContract.Presenter {

    protected Patient patient;
    /**
     * This is a snapshot taken in the constructor from the session patient, not the patient passed
     * in, and it is never updated. If it starts false, every successful save made through this
     * presenter advances onboarding.
     */
    private boolean isPersonalDetailsPresent;

    public PersonalDetailsPresenter(PersonalDetailsContract.View view, Patient patient) {
        super(view);
        this.patient = patient;
        view.setPresenter(this);

        isPersonalDetailsPresent = userSession.getPatient().profile().ssnOrDobValid();
    }

    @Override public void start() {
        // The session subscription is set up before initUI. The one-time setup below uses the
        // constructor's patient, while later session emissions refill the fields through
        // subscribe.
        subscribe();
        view.initUI();
        view.subscribeUIChanges(patient.profile().ssnRequired(), patient.profile().ssnExists());
        view.populateFields(patient);
        view.handleSSN(patient);
        view.initLastNameNextAction(patient.profile().ssnRequired());
    }

    public Locale getUserCountryLocale() {
        // Builds a country-only locale with an empty language, for example a country of "SE" gives
        // Locale("", "SE").
        return new Locale("", patient.address().country());
    }

    public void uploadImage(Uri resultUri) {
        view.isOngoingAPICall(true);
        // The uploaded file is built from the Uri's path; on failure the busy state ends with a
        // generic error message.
        patientApi
            .updateProfileImage(null, new File(resultUri.getPath()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SafeObserver<Patient>() {

                @Override public void onSafeNext(Patient patient) {
                    view.reloadImage(patient.profile().imageUrl());
                }

                @Override public void onSafeError(Throwable e) {
                    view.isOngoingAPICall(false, R.string.err_occurred);
                }
            });
        }

    public void updatePersonalDetails(String firstName, String lastName, String socialSecurityNumber, String dob) {
        view.isOngoingAPICall(true);
        patientApi
                .updatePersonalDetails(firstName, lastName, socialSecurityNumber, dob)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<Patient>() {

                    @Override public void onSafeNext(Patient patient) {
                        // The returned patient replaces the session's copy before the success
                        // message and the onboarding step.
                        userSession.setPatient(patient);
                        view.isOngoingAPICall(false, R.string.profile_details_update_success);
                        handleUserOnBoarding();
                    }

                    @Override public void onSafeError(Throwable e) {
                        // The error text shown is parsed from the exception's message.
                        view.isOngoingAPICall(false, ErrorStringUtil.parseErrorMsg(e.getMessage()));
                    }

                });
    }

    private void subscribe() {
        Subscription subscription = userSession.getObservablePatient()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SafeObserver<Patient>() {

                            @Override public void onSafeNext(Patient patient) {
                                view.populateFields(patient);
                                view.handleSSN(patient);
                            }
                        });
        // The subscription is handed to the view rather than kept here. Only onSafeNext is
        // overridden, so each emission refills the fields and applies the SSN handling again.
        view.addSubscription(subscription);
    }

    private void handleUserOnBoarding() {
        if (!isPersonalDetailsPresent) {
            userSession.showNextOnBoardingScreen(Constants.DO_NOT_IGNORE_PERSONAL_DETAILS);
        }
    }
}
