/*
 * Runs the phone change flow for PhoneFrag. start picks the first panel by whether the session
 * patient already has a mobile number, and preselects a country from the patient's address.
 * requestVerificationCode and verifyCode each call the patient API on an IO thread, handle the
 * result on the main thread, and drive the view's busy state and panel changes. A successful
 * verification stores the returned patient in the session and, if there was no number at start,
 * advances onboarding.
 */
package com.pelvilin.android.ui.account.phone;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.CodeResponse;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.Country;
import com.pelvilin.android.util.CountryUtil;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.networking.ErrorStringUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhonePresenter extends BasePresenter<PhoneContract.View>
        implements PhoneContract.Presenter {

    private final Patient patient;
    /**
     * Set only in initInitialState; handleUserOnBoarding uses it to tell whether this verification
     * is part of first-time setup.
     */
    private boolean isPhoneNumberPresent = false;

    public PhonePresenter(PhoneContract.View view, Patient patient) {
        super(view);
        this.patient = patient;
        // Registers itself on the view so the fragment's presenter calls reach this instance.
        view.setPresenter(this);
    }


    @Override public void start() {
        initInitialState();
        view.preselectCountry(getUserCountry());
    }

    /**
     * Sets UI initial state for {@link PhoneFrag} screen.
     */
    public void initInitialState() {
        // Checks the session's patient, while populateFields receives the patient given to the
        // constructor.
        if ( !Strings.isNullOrEmpty(userSession.getPatient().mobile()) ) {
            view.setState(PhoneFrag.State.SHOW_NUMBER);
            view.populateFields(patient);
            isPhoneNumberPresent = true;
        } else {
            view.setState(PhoneFrag.State.TYPE_NUMBER);
        }
    }


    /**
     * Requests verification code for given mobile number.
     *
     * @param phoneNumber Phone number to which code will be sent.
     */
    public void requestVerificationCode(String phoneNumber) {
        // Marks the view busy; both callbacks below clear it, the error path with a parsed
        // message.
        view.isOngoingAPICall(true);

        patientApi.updatePhoneNumber(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<CodeResponse>() {
                    @Override public void onSafeError(Throwable error) {
                        view.isOngoingAPICall(false, ErrorStringUtil.parseErrorMsg(error.getMessage()));
                    }

                    @Override
                    public void onSafeNext(CodeResponse response) {
                        view.isOngoingAPICall(false);
                        // The view moves to the code panel only on success; on error it stays on
                        // the number panel.
                        view.verificationCodeGenerated();
                    }
                });
    }

    /**
     * Checks mobile number validation code.
     *
     * @param phoneNumber      Mobile number to be validated with {@code verificationCode}.
     * @param verificationCode Mobile number validation code.
     */
    public void verifyCode(String phoneNumber, String verificationCode) {
        view.isOngoingAPICall(true);
        view.dismissSoftKeyboard();

        patientApi.sendPhoneVerification(phoneNumber, verificationCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<Patient>() {
                    @Override
                    public void onSafeError(Throwable error) {
                        // Any failure is reported to the user as an invalid code.
                        view.isOngoingAPICall(false, R.string.profile_phone_verify_code_invalid);
                    }

                    @Override
                    public void onSafeNext(Patient patient) {
                        // The session is updated before the view shows the new number, so later
                        // reads of userSession.getPatient() see the verified data.
                        userSession.setPatient(patient);
                        view.isOngoingAPICall(false, R.string.profile_phone_verify_code_valid);
                        // Passes back the formatted number that was sent, which the view shows in
                        // its static field.
                        view.numberSuccessfullyValidated(phoneNumber);
                        handleUserOnBoarding();
                    }
                });
    }


    /**
     * Finds the country matching the logged-in user's address.
     *
     * @return Country selected basing on current logged-in user.
     */
    private Optional<Country> getUserCountry() {
        String countryCode = userSession.getPatient().address().country();

        // Country codes must match exactly; no match gives an empty Optional and the view leaves
        // the prefix unchanged.
        return Stream.of(CountryUtil.getCountryList())
                .filter(country -> country.getCode().equals(countryCode))
                .findFirst();
    }

    private void handleUserOnBoarding() {
        if (!isPhoneNumberPresent) {
            // Onboarding continues only when the patient had no mobile number when the screen
            // started.
            userSession.showNextOnBoardingScreen(Constants.DO_NOT_IGNORE_PERSONAL_DETAILS);
        }
    }
}
