/*
 * Drives the doctor detail screen from one doctor object. start subscribes to session events,
 * pushes the doctor to the view, loads the chats with that doctor and, when the doctor has no
 * thumbnail URL, also fetches full details. The loaded chats are narrowed to the selected account
 * and reduced to whether one is still open, which sets the chat row. The isRefreshTriggered flag,
 * shared by loadChats and refreshDoctorData, suppresses the loading indicator and keeps the view
 * from clearing the chat texts after a detail refresh; loadChats resets it.
 */
package com.pelvilin.android.ui.doctor.detail;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.api.pelvilin.model.DoctorsList;
import com.pelvilin.android.api.pelvilin.model.Price;
import com.pelvilin.android.api.pelvilin.model.chat.Chat;
import com.pelvilin.android.api.pelvilin.model.chat.ChatMember;
import com.pelvilin.android.api.pelvilin.model.chat.NewChat;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.networking.ErrorStringUtil;
import com.pelvilin.android.util.networking.RetryWithDelay;
import com.pelvilin.android.util.rxevents.RxEvent;
import com.pelvilin.android.util.rxevents.RxPramsChat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class DoctorDetailsPresenter extends BasePresenter<DoctorDetailsContract.View>
    implements
    DoctorDetailsContract.Presenter {

    /**
     * Fixed for the presenter's whole life; refreshed details never replace it.
     */
    private final Doctor doctor;
    private List<Chat> chatsWithDoctor;
    /**
     * True from a detail refresh until the next loadChats call; a refresh that ends in an error
     * resets it itself.
     */
    boolean isRefreshTriggered = false;

    public DoctorDetailsPresenter(DoctorDetailsContract.View view, Doctor doctor) {
        super(view);
        this.doctor = doctor;
        this.chatsWithDoctor = new ArrayList<>();
        // Registering with the view lets it call getPrice, allowToChatDoctor and the actions
        // below.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        subscribe();
        // On a first start the flag is still false here, so the view clears the chat texts before
        // loadChats refills them.
        view.updateDoctor(doctor, isRefreshTriggered);
        loadChats(doctor);
        if (Strings.isNullOrEmpty(doctor.thumbnailUrl())) {
            refreshDoctorData();
        }
    }

    private void subscribe() {

        Subscription subscription = userSession.getEvents()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SafeObserver<RxEvent>() {
                @Override
                public void onSafeNext(RxEvent event) {
                    handleEvent(event);
                }
            });

        // The subscription is handed to the view rather than kept here.
        view.addSubscription(subscription);
    }

    private void handleEvent(RxEvent event) {
        // Only the RELOAD_DOCTOR_CHATS label triggers a reload; any other event is ignored.
        if (event.getLabel().equals("RELOAD_DOCTOR_CHATS") && doctor != null) {
            view.updateDoctor(doctor, isRefreshTriggered);
            loadChats(doctor);
        }
    }

    public String getPrice() {
        Price price = doctor.pricing().chatPrice();
        // For example, an isOhc patient or a chat price of zero yields an empty string, which the
        // view then shows as a blank price.
        return (!userSession.getPatient().billing().isOhc() && !price.getMoney().isZero()) ?
            price.showPrice() : "";
    }

    /**
     * Checks if the doctor can be chatted on the basis of is chat enabled from doctor profile and
     * patient profile
     *
     * @return true if chat is enabled
     */
    public boolean allowToChatDoctor() {
        return doctor.profile().isChatEnabled() && userSession.getPatient().profile().chatEnabled();
    }

    public String getToolbarTitle() {
        return (doctor != null && doctor.name() != null) ? doctor.name() : "";
    }

    private void loadChats(Doctor doctor) {
        // When a prior detail refresh set the flag, no loading indicator is shown for this load;
        // either way the flag is cleared before the request is sent.
        if (!isRefreshTriggered) {
            view.isOngoingAPICall(true);
        }
        isRefreshTriggered = false;
        // Errors are retried through RetryWithDelay first; only a final error reaches onSafeError.
        patientApi.loadChatWithDoctor(doctor)
            .retryWhen(new RetryWithDelay(3, 2000))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SafeObserver<List<Chat>>() {
                @Override
                public void onSafeNext(
                    List<Chat> chats) {
                    handleLoadedChats(chats);
                }

                @Override
                public void onSafeError(Throwable e) {
                    view.isOngoingAPICall(false, e.toString());
                }
            });
    }

    private void handleLoadedChats(List<Chat> chats) {
        this.chatsWithDoctor = chats;
        view.isOngoingAPICall(false);
        // The layout comes first, then the open-chat state, which sets the label and price texts
        // that the layout step leaves alone.
        view.updateChatLayout();
        handleOpenedChats();
    }

    private void handleOpenedChats() {

        // A master account counts any unended chat among the account's chats; other accounts count
        // only unended chats whose patient has a linkedPatientId equal to the selected account ID,
        // so chats matched by patient id alone never count.
        final boolean hasOpenChats = Stream.of(filterChatsByUser()).anyMatch(chat -> {
            if (userSession.isMasterAccount()) {
                return !chat.ended;
            } else {
                Optional<ChatMember> patient = chat.getPatient();
                if (patient.isPresent()) {
                    if (!Strings.isNullOrEmpty(patient.get().linkedPatientId)
                        && userSession.getSelectedAccountID()
                        .equals(patient.get().linkedPatientId)) {
                        return chat.ended ? false : true;
                    }
                }
            }
            return false;
        });
        view.resolveOpenedChats(hasOpenChats);
    }

    private List<Chat> filterChatsByUser() {
        return Stream.of(chatsWithDoctor)
            // A chat without a patient belongs to no account and is skipped.
            .filter(chat -> chat.getPatient().isPresent())
            .filter(chat -> {
                // The patient's linkedPatientId is matched when set, and the patient id otherwise.
                return (Strings.isNullOrEmpty(chat.getPatient().get().linkedPatientId)) ?
                    chat.getPatient().get().id.equals(userSession.getSelectedAccountID()) :
                    chat.getPatient().get().linkedPatientId
                        .equals(userSession.getSelectedAccountID());
            })
            .collect(Collectors.toList());
    }

    /**
     * Generates a refresh call for currently opened doctor
     */
    public void refreshDoctorData() {
        view.isOngoingAPICall(true);
        isRefreshTriggered = true;
        patientApi.loadDoctorDetails(doctor.uid())
            .retryWhen(new RetryWithDelay(3, 2000))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SafeObserver<Doctor>() {
                @Override
                public void onSafeNext(Doctor doctor) {
                    // The fetched doctor only updates the display. The final doctor field, used
                    // for the price, chat rights and new chats, keeps the constructor instance.
                    // Like each doctor of the list, it is rebuilt through Doctor.create first.
                    view.updateDoctor(userSession.createDoctorsListWithDefaultValues(
                        DoctorsList.create(Collections.singletonList(doctor))).doctors().get(0),
                        isRefreshTriggered);
                    // The indicator ends only after the view has the doctor, and
                    // isRefreshTriggered stays true here.
                    view.isOngoingAPICall(false);
                }

                @Override
                public void onSafeError(Throwable e) {
                    Timber.e(e, "error retrieving doctor details");
                    view.isOngoingAPICall(false,
                        ErrorStringUtil.parseErrorMsg(e.getMessage()));
                    isRefreshTriggered = false;
                }
            });
    }

    /**
     * Used to propagate an event for opening the chat screen
     *
     * @param defaultMessage - used as the first chat message when the doctor has no availability
     * message
     */
    public void showChatScreen(String defaultMessage) {
        analyticsManager.sendEvent("doctor", "openChatWith", doctor.name());
        String initialMessage = Strings.isNullOrEmpty(doctor.availabilityMessage()) ?
            defaultMessage :
            doctor.availabilityMessage();
        // The chat screen gets the opening message, the selected account's chats, a new chat for
        // this doctor and the chat price's money amount, all in one event.
        RxPramsChat prams = new RxPramsChat(initialMessage, filterChatsByUser(),
            new NewChat(doctor, initialMessage), doctor.pricing().chatPrice().getMoney());
        eventManager.showChatFragment(prams);
    }
}
