/*
 * Turns the session's chat-list and patient streams into home rows, and routes row clicks.
 * subscribe combines both streams, builds a header, one row per patient tag and a service row,
 * debounces for 300 ms, and hands the list to the view on the main thread. Starting a consultation
 * looks up the tag's chat: ordinary chats post a chat-detail event to the session, while claimable
 * chats first get intro text and may open a treatment list instead.
 */
package com.pelvilin.android.ui.home.main;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.api.pelvilin.model.Patient.Tag;
import com.pelvilin.android.api.pelvilin.model.chat.ClaimableChat;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.ui.home.main.view.HomeViewHeader;
import com.pelvilin.android.ui.home.main.view.HomeViewRow;
import com.pelvilin.android.ui.home.main.view.HomeViewService;
import com.pelvilin.android.ui.home.main.view.HomeViewTag;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.TextUtils;
import com.pelvilin.android.util.rxevents.RxEvent;
import com.pelvilin.android.util.rxevents.RxPramsChat;
import com.pelvilin.android.util.rxevents.RxPramsTreatmentList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeAdapter.OnClickListener,
        HomeContract.Presenter {

    /**
     * Fallback first message for a claimable chat when the tag's own initial message is blank.
     */
    private final String startChatDefaultText;


    public HomePresenter(HomeContract.View view, String startChatDefaultText) {
        super(view);
        this.startChatDefaultText = startChatDefaultText;
        // Registering here means the view has its presenter from the moment both are built.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        subscribe();
    }


    public void subscribe() {
        // The busy flag is cleared only when rows reach onSafeNext.
        view.isOngoingAPICall(true);
        // Rebuild the home rows whenever the chat list or the patient changes
        Subscription subscription = Observable.combineLatest(userSession.getObservableChatList(), userSession.getObservablePatient(),(chatList,patient)-> {
                    // combineLatest calls this only after both sources have emitted at least once,
                    // and again on each later emission of either.
                    ArrayList<HomeViewRow> render = new ArrayList<>();
                    render.add(new HomeViewHeader());
                    // The emitted values only trigger the rebuild; the tags are read from the
                    // session's selected patient at that moment.
                    render.addAll(createTagSections(userSession.getSelectedPatient()));
                    render.add(new HomeViewService());

                    // A patient with two tags yields four rows: the header, two tag rows and the
                    // service row.
                    return render;
                })
                .subscribeOn(Schedulers.io())
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<ArrayList<HomeViewRow>>() {
                    @Override
                    public void onSafeError(Throwable e) {
                        // Under RxJava an error ends the stream, so no further rows arrive after
                        // this.
                        Timber.e(e, "error updating homescreen");
                    }

                    @Override
                    public void onSafeNext(ArrayList<HomeViewRow> adapterItems) {
                        // This runs on the main thread because of observeOn, and because of
                        // debounce a burst of emissions within 300 ms delivers only the last list.
                        view.updateAdapter(adapterItems);
                        view.isOngoingAPICall(false);
                    }
                });

        // Each call to subscribe adds another subscription to the view.
        view.addSubscription(subscription);

    }

    public void showChatScreen(final Tag tag, final String defaultChatInfo) {
        // No scheduler is set here, so the callback runs on whichever thread the session
        // observable emits on.
        userSession.getObservableChatByTag(tag, userSession.getSelectedAccountID())
                .subscribe(chat -> {
                    RxEvent event = new RxEvent();
                    event.setFragTag("FRAG_CHAT_DETAIL");

                    RxPramsChat pramsChat = new RxPramsChat(chat);
                    event.setPrams(pramsChat);

                    // Claimable chats need intro text and may go through a treatment list first;
                    // any other chat opens the chat detail at once.
                    if (chat instanceof ClaimableChat) {
                        startClaimableChat(event, pramsChat, tag, defaultChatInfo);
                    } else {
                        userSession.setEvents(event);
                    }
                });
    }


    @Override
    public void onClickActivateService() {
        eventManager.showActivateServices();
    }

    @Override
    public void onClickCarePersonnel(Tag tag) {
        eventManager.showDoctorsListFragment(tag);
        analyticsManager.trackViewSpecialists();
    }

    @Override
    public void onStartConsultation(Tag tag) {
        showChatScreen(tag, startChatDefaultText);
    }

    private List<HomeViewTag> createTagSections(Patient patient) {
        // One HomeViewTag per patient tag, in the order the tags are iterated.
        return Stream.of(patient.tags()).map(tag -> new HomeViewTag(tag)).collect(Collectors.toList());

    }

    private void startClaimableChat(RxEvent event, RxPramsChat pramsChat, Tag tag, String defaultChatInfo) {

        // When TextUtils.isBlank reports the tag's initial message as blank, the caller's default
        // text is used instead.
        String chatInfo = TextUtils.isBlank(tag.initialMessage()) ? defaultChatInfo : tag.initialMessage();
        pramsChat.setChatInfo(chatInfo);

        analyticsManager.trackViewServiceSelection(tag.identifier());

        // With a treatment list, the treatment-list screen opens with the tag and the chat
        // parameters that now carry chatInfo, and the chat event is not posted here.
        if (tag.hasTreatmentList()) {
            RxPramsTreatmentList treatmentList = new RxPramsTreatmentList(tag, pramsChat);
            eventManager.showTreatmentListFragment(treatmentList);
        } else {
            userSession.setEvents(event);
        }

        // Tracked on both branches, after the service-selection event.
        analyticsManager.trackStartConsultationClick();
    }
}
