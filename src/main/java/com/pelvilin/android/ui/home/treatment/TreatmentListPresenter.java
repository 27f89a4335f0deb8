/*
 * Loads the treatment items for one Patient.Tag and sends the user to chat. start calls
 * loadTreatmentList, which fetches on the io scheduler and delivers on the main thread. A
 * non-empty list goes to the view's grid, while an empty or null list, or an error, leads straight
 * to chat. startChatWithTreatmentItem stores the picked item in the shared RxPramsChat and clears
 * its chat messages before opening chat. goToChat passes that same object to eventManager.
 */
package com.pelvilin.android.ui.home.treatment;

import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.api.pelvilin.model.TreatmentItem;
import com.pelvilin.android.api.pelvilin.model.TreatmentItemList;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.rxevents.RxPramsChat;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class TreatmentListPresenter extends BasePresenter<TreatmentListContract.View> implements TreatmentListContract.Presenter {

    private final Patient.Tag tag;
    /**
     * Shared chat parameters. goToChat always passes this same instance, so whichever treatment
     * item was last set travels with it.
     */
    private final RxPramsChat eventPramsChat;

    /**
     * ********************************** CREATE ***********************************************
     */

    public TreatmentListPresenter(TreatmentListContract.View view, Patient.Tag tag, RxPramsChat rxPramsChat) {
        super(view);
        this.tag = tag;
        eventPramsChat = rxPramsChat;
        view.setPresenter(this);
    }

    /**
     * ********************************** LIFECYCLE ********************************************
     */

    @Override
    public void start() {
        loadTreatmentList();
    }

    /**
     * ********************************** LOAD TREATMENT ***************************************
     */

    /**
     * Load treatment list
     */
    public void loadTreatmentList() {
        view.isOngoingAPICall(true);

        // The list is requested for this tag's identifier. The view keeps the subscription, so
        // leaving the screen cancels the request.
        Subscription subscription = patientApi.loadTreatmentList(tag.identifier())

                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new SafeObserver<TreatmentItemList>() {
                    @Override
                    public void onSafeNext(TreatmentItemList responseBody) {
                        view.isOngoingAPICall(false);

                        // With nothing to show, the list screen is removed through
                        // REMOVE_TREATMENT_LIST_FRAG and chat opens without a treatment item being
                        // set. For example, an empty list from the API goes straight to chat.
                        if (responseBody != null && !responseBody.isEmpty()) {
                            view.updateAdapter(responseBody);
                        } else {
                            Timber.e("Empty treatment list for tag %s", tag.identifier());

                            eventManager.broadcastSpecialEvent("REMOVE_TREATMENT_LIST_FRAG");
                            goToChat();
                        }
                    }

                    @Override
                    public void onSafeError(Throwable e) {
                        Timber.e(e, "Error while loading treatment list for tag %s", tag.identifier());

                        view.isOngoingAPICall(false);
                        // Errors also end in chat, but without the removal broadcast, so only the
                        // empty or null list case sends it.
                        goToChat();
                    }
                });
        view.addSubscription(subscription);
    }

    /**
     * Start chat with treatment item
     *
     * @param treatmentItem Selected treatment item
     */
    public void startChatWithTreatmentItem(TreatmentItem treatmentItem) {
        eventPramsChat.setTreatmentItem(treatmentItem);
        // Earlier messages on the shared chat object are cleared before chat opens; getChat() must
        // return non-null here.
        eventPramsChat.getChat().messages.clear();

        goToChat();
    }

    /**
     * Go to chat screen
     */
    public void goToChat() {
        eventManager.showChatFragment(eventPramsChat);
    }
}
