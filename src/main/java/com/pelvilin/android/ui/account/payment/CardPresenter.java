/*
 * Manages a payment card screen: it chooses between the stored card summary and the add-card form,
 * validates the entered card fields, requests a card token through PMManager and sends that token
 * to the patient API. The token request is answered through tokenListener. On success it saves the
 * returned patient in userSession, then either broadcasts an onboarding event or navigates back.
 * Expiry text is parsed into the shared expirationMonth and expirationYear fields, so validation
 * must run before those values are formatted for saving. Removing a card reloads the screen state
 * from the patient the API returns.
 */
package com.pelvilin.android.ui.account.payment;

import android.content.Context;

import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.billing.Card;
import com.pelvilin.android.util.datetime.DateUtils;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.networking.ErrorStringUtil;
import com.belvivio.android.factory.PMFactory;
import com.belvivio.android.factory.PMPaymentMethod;
import com.belvivio.android.factory.PMPaymentParams;
import com.belvivio.android.listener.PMGenerateTokenListener;
import com.belvivio.android.service.PMError;
import com.belvivio.android.service.PMManager;
import com.belvivio.android.service.PMService;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Drives the payment card screen: switches between the stored card summary and the add-card form,
 * turns entered card data into a Belvivio token and sends that token to the patient API.
 */
public class CardPresenter extends BasePresenter<CardContract.View> implements CardContract.Presenter {

    /**
     * Patient given at construction; only start reads it, to set up the initial screen.
     */
    private final Patient patient;

    /**
     * True while the add-card form is shown instead of the stored card summary.
     */
    private boolean isAddCardVisible = true;
    /**
     * Filled by parseExpiry or isExpirationValid and read when saving; null when that part of the
     * expiry text is missing or not a number.
     */
    private Integer expirationYear;
    private Integer expirationMonth;

    /**
     * Whether a card existed when init last ran; it decides between the onboarding broadcast and
     * going back after a card is added.
     */
    private boolean isCreditCardPresent;

    private PMGenerateTokenListener tokenListener = new PMGenerateTokenListener() {

        @Override
        public void onGenerateToken(String tokenResponse) {
            // The token is sent on an IO thread and the result is handled on the main thread; the
            // subscription is handed to the view through addSubscription.
            Subscription updateSubsc =
                    patientApi.updatePaymentInfo(tokenResponse)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEach(notification -> {
                        // doOnEach runs for next, error and completion alike, so the loading state
                        // is cleared whatever the outcome.
                        view.isOngoingAPICall(false);
                    })
                    .subscribe(new SafeObserver<Patient>() {

                        @Override
                        public void onSafeNext(Patient patient) {
                            // The session patient is updated first, so later checks such as
                            // btnVerifyCancelClicked see the new token.
                            userSession.setPatient(patient);
                            cardSuccessfullyAdded();
                        }

                        @Override
                        public void onSafeError(Throwable e) {
                            view.isOngoingAPICall(false, R.string.profile_card_add_failure);
                        }
                    });
            view.addSubscription(updateSubsc);
        }

        @Override
        public void onGenerateTokenFailed(PMError error) {
            PMError.Type errType = error.getType();

            // Only BRIDGE errors name a specific field problem. Each listed bridge error maps to
            // its own message, for example CC_INVALID_CVC shows the CVC message, and any other
            // bridge error falls back to a generic one.
            if (errType == PMError.Type.BRIDGE) {
                PMError.BridgeError bridgeError = error.getBridgeError();
                Timber.e(new PMError(errType),"BridgeError %s", bridgeError.toString());

                int errorStringId;
                switch (bridgeError) {
                    case CC_INVALID_EXPIRY:
                        errorStringId = R.string.CC_INVALID_EXPIRY;
                        break;
                    case CC_INVALID_EXP_MONTH:
                        errorStringId = R.string.CC_INVALID_EXP_MONTH;
                        break;
                    case CC_INVALID_EXP_YEAR:
                        errorStringId = R.string.CC_INVALID_EXP_YEAR;
                        break;
                    case CC_INVALID_CVC:
                        errorStringId = R.string.CC_INVALID_CVC;
                        break;
                    case INVALID_NUMBER:
                        errorStringId = R.string.INVALID_NUMBER;
                        break;
                    case INVALID_HOLDER:
                        errorStringId = R.string.INVALID_HOLDER;
                        break;
                    default:
                        errorStringId = R.string.UNKNOW_BELVIVIO_ERROR;
                }

                view.isOngoingAPICall(false, errorStringId);

            } else {
                // Every non-bridge failure shows the same generic payment message.
                Timber.e(error,"onGenerateTokenFailed.message %s", error.getMessage());
                view.isOngoingAPICall(false, R.string.error_belvivio);
            }

        }
    };

    public CardPresenter(CardContract.View view, Patient patient) {
        super(view);
        this.patient = patient;
        // Set the Presenter inside the View.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        init(patient);
    }

    public void btnVerifyCancelClicked() {
        // With no stored token there is no summary to return to, so the form stays visible.
        if (userSession.getPatient().billing().token().exists()){
            isAddCardVisible = false;
            view.manageViewsVisibility(isAddCardVisible);
        }
    }

    public void btnUpdateCardClicked() {
        isAddCardVisible = true;
        view.manageViewsVisibility(isAddCardVisible);
    }

    /**
     * Nothing is sent when any field fails validation or the device is offline. For expiry "7/25"
     * the month is sent as "07" and the year as DateUtils.normalizeYear(25).
     */
    public void btnVerifyCardClicked(String holdername, String cardNumber,
                                     String cardCvv, String cardExpiry,
                                     Context ctx) {

        if (isCardValid(holdername, cardNumber, cardCvv, cardExpiry)){
            view.dismissSoftKeyboard();
            if (internetConnectionUtil.isDeviceOnline()){
                saveCreditCard(holdername, Card.normalizeCardNumber(cardNumber),
                        String.format("%02d", expirationMonth), String.valueOf(DateUtils.normalizeYear(expirationYear)), cardCvv, ctx);
            } else {
                view.showSnackbarNoInternet();
            }
        }

    }

    /**
     * Splits text on "/" and asks Card whether the resulting date is valid. Null or empty input
     * gives false, and text such as "ab/25" gives false with both fields reset to null. It
     * overwrites the same expiry fields that saving reads.
     */
    public boolean isExpirationValid(String expirationDate) {
        boolean valid = false;
        if (!Strings.isNullOrEmpty(expirationDate)) {
            String[] expirationArray = expirationDate.split("/");
            expirationMonth = null;
            expirationYear = null;
            try {
                expirationMonth = Integer.parseInt(expirationArray[0]);
                if (expirationArray.length > 1) {
                    expirationYear = Integer.parseInt(expirationArray[1]);
                }
            } catch (NumberFormatException e) {
                return valid;
            }

            Card card = new Card.Builder().expMonth(expirationMonth).expYear(expirationYear).build();
            Timber.e("isExpirationValid %s", card.validateExpiryDate());
            valid = card.validateExpiryDate();
        }
        return valid;
    }

    public void removePayment(){
        // The loading state is cleared on both paths; on error the message comes from the
        // throwable's text through ErrorStringUtil.
        view.isOngoingAPICall(true);
        patientApi.removePaymentInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SafeObserver<Patient>() {

                @Override
                public void onSafeError(Throwable e) {
                    view.isOngoingAPICall(false, ErrorStringUtil.parseErrorMsg(e.getMessage()));
                }

                @Override
                public void onSafeNext(Patient response) {
                    cardRemovedSuccessfully(response);
                }
            });
    }

    /*
    ******************************************************
    ******************** PRIVs ***************************
    ******************************************************
     */

    private void init(Patient patient){
        // With a stored token the summary is filled and the form hidden; without one the form is
        // shown.
        isCreditCardPresent = patient.billing().token().exists();
        isAddCardVisible = !isCreditCardPresent;
        if (isCreditCardPresent){
            Patient.BillingToken token = patient.billing().token();
            view.setCreditCardInfo(token);
        }
        view.manageViewsVisibility(isAddCardVisible);
    }

    private void saveCreditCard(String cardHolderName, String cardNumber,
                                String expirationMonth, String expirationYear, String cardCvc, Context ctx) {

        // CREATE CARD OBJECT
        PMPaymentMethod paymentMethod = PMFactory.genCardPayment(
                cardNumber,
                cardHolderName,
                expirationMonth,
                expirationYear,
                cardCvc);

        // The payment params are fixed values; the TEST or LIVE mode and the public key below both
        // come from the session patient's belvivioInfo.
        PMPaymentParams paymentParams = PMFactory.genPaymentParams(
                "Authorization", 100, "EUR");

        // GET THE SERVICE MODE
        PMService.ServiceMode mode = userSession.getPatient().belvivioInfo().isTestMode ? PMService.ServiceMode.TEST : PMService.ServiceMode.LIVE;

        // GENERATE THE TOKEN
        PMManager.generateToken(
                ctx.getApplicationContext(),
                paymentMethod,
                paymentParams,
                mode,
                userSession.getPatient().belvivioInfo().publicKey);

        // Shows the loading state while the token request runs; each of tokenListener's callbacks
        // clears it.
        view.isOngoingAPICall(true);
    }

    /**
     * Runs every check without stopping early, so each invalid field shows its error at once.
     * parseExpiry must run first because it fills the expiry fields that the Card built here and
     * the later save both use.
     */
    private boolean isCardValid(String holdername, String cardNumber, String cardCvv, String cardExpiry) {

        // Split validation. Check expiration first
        parseExpiry(cardExpiry);
        // Check other values

        Card card = new Card.Builder(cardNumber, expirationMonth, expirationYear, cardCvv).name(holdername).build();

        boolean succesfull = true;

        if (Strings.isNullOrEmpty(holdername)){
            view.setErrorEtHolderName(R.string.error_card_holder_name_empty);
            succesfull = false;
        }

        if (!card.validateExpiryDate()){
            view.setErrorEtExpiration(R.string.error_expiration_invalid);
            succesfull = false;
        }
        if (Strings.isNullOrEmpty(cardNumber)){
            view.setErrorEtNumber(R.string.error_card_number_invalid);
            succesfull = false;
        }

        if (Strings.isNullOrEmpty(cardCvv)) {
            view.setErrorEtCVV(R.string.error_empty_verification_code);
            succesfull = false;
        }

        return succesfull;
    }

    /**
     * Unlike isExpirationValid, a parse failure is only logged. With "07/xx" the month stays 7 and
     * the year stays null.
     */
    private void parseExpiry(String expiration) {
        String[] expirationArray = expiration.split("/");
        expirationMonth = null;
        expirationYear = null;
        try {
            expirationMonth = Integer.parseInt(expirationArray[0]);
            if (expirationArray.length > 1) {
                expirationYear = Integer.parseInt(expirationArray[1]);
            }
        } catch (NumberFormatException e) {
            Timber.e(e, "Error parsing expiry date");
        }
    }

    /**
     * Exposed so the caller can register it to receive Belvivio token results.
     */
    public PMGenerateTokenListener getTokenListener() {
        return tokenListener;
    }

    /**
     * Hides the form flag, clears the loading state and the inputs, then hands off to the
     * onboarding step.
     */
    private void cardSuccessfullyAdded() {
        isAddCardVisible = false;
        view.isOngoingAPICall(false);
        view.showToast(R.string.profile_card_add_success);
        view.clearFields();

        handleUserOnBoarding();
    }

    private void handleUserOnBoarding() {
        // A first card, with none present at init, completes onboarding through the broadcast; a
        // replaced card just returns to the previous screen.
        if (!isCreditCardPresent) {
            eventManager.broadcastSpecialEvent("USER_IDENTIFICATION_COPMPLETED");
        } else {
            view.goBack();
        }

        // Set afterwards so any further card added while this presenter lives goes back instead of
        // broadcasting again.
        isCreditCardPresent = true;
    }

    private void cardRemovedSuccessfully(Patient patient){
        view.isOngoingAPICall(false, R.string.profile_card_removed);
        userSession.setPatient(patient);
        // btnUpdateCardClicked shows the form, then init recomputes both flags from the returned
        // patient and sets the final visibility.
        btnUpdateCardClicked();
        init(patient);
    }
}
