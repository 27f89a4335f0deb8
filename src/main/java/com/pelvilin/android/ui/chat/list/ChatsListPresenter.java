/*
 * Drives the chat list screen. start() builds the view and subscribes to the session's chat list.
 * Each emission is sorted newest first, stored as the list the adapter shows, and decides whether
 * the support button is visible. Taps index that stored list: a group with a doctor opens a
 * new-chat draft with the doctor's chat price, and any other group reopens its last chat. The
 * support button builds a claimable chat from the patient's support tag and either shows a
 * treatment list or posts a chat-detail event to the session.
 */
package com.pelvilin.android.ui.chat.list;

import android.view.View;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.api.pelvilin.model.chat.Chat;
import com.pelvilin.android.api.pelvilin.model.chat.ChatList;
import com.pelvilin.android.api.pelvilin.model.chat.ChatMember;
import com.pelvilin.android.api.pelvilin.model.chat.ClaimableChat;
import com.pelvilin.android.api.pelvilin.model.chat.NewChat;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.TextUtils;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.rxevents.RxEvent;
import com.pelvilin.android.util.rxevents.RxPramsChat;
import com.pelvilin.android.util.rxevents.RxPramsTreatmentList;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatsListPresenter extends BasePresenter<ChatsListContract.View> implements ChatsListContract.Presenter {
    private final Patient patient;

    /**
     * Holds the sorted groups last handed to the adapter, so a position from the view indexes the
     * same order. It stays empty until the first emission.
     */
    private List<ChatList.GroupedChat> groupedChats;

    public ChatsListPresenter(ChatsListContract.View view, Patient patient) {
        super(view);

        this.patient = patient;

        groupedChats = new ArrayList<>();

        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.initUI();

        subscribe();
    }

    /**
     * Does nothing when the patient has no support tag.
     */
    public void btnSupportChatClicked(String defaultStartChatMsg) {
        if (patient.getSupportTag().isPresent()) {
            btnPelvilinSupportClicked(patient.getSupportTag().get(), defaultStartChatMsg);
        }
    }

    /**
     * position must index groupedChats as last sorted.
     */
    public void showChatView(int position, String initialMsgDoctorPresent) {
        Optional<ChatMember> doctorMember = groupedChats.get(position).getDoctor();
        if(doctorMember.isPresent()) {
            showDoctorChat(groupedChats.get(position), doctorMember, initialMsgDoctorPresent);
        } else {
            showLastChat(groupedChats.get(position));
        }
    }

    private void btnPelvilinSupportClicked(Patient.Tag tag, String defaultStartChatMsg) {
        RxEvent event = new RxEvent();
        event.setFragTag("FRAG_CHAT_DETAIL");

        Chat chat = new ClaimableChat(tag);
        RxPramsChat prams = new RxPramsChat(chat);
        prams.setSupportTag(true);
        event.setPrams(prams);

        startPelvilinSupportChat(event, prams, tag, defaultStartChatMsg);
    }

    private void startPelvilinSupportChat(RxEvent event, RxPramsChat prams, Patient.Tag tag, String defaultStartChatMsg) {
        String chatInfo;
        // A blank tag message falls back to the caller's default text.
        if (TextUtils.isBlank(tag.initialMessage())) {
            chatInfo = defaultStartChatMsg;
        } else {
            chatInfo = tag.initialMessage();
        }

        prams.setChatInfo(chatInfo);

        // A tag with a treatment list shows that list first, carrying the prepared params;
        // otherwise the chat-detail event goes straight to the session.
        if (tag.hasTreatmentList()) {
            eventManager.showTreatmentListFragment(new RxPramsTreatmentList(tag, prams));
        } else {
            userSession.setEvents(event);
        }
    }

    private void subscribe() {
        // The list arrives on the main thread because both steps below touch the view, and the
        // view keeps the subscription.
        Subscription subscription = userSession.getObservableChatList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatList -> {
                    updateChats(chatList.groupedChats);
                    checkPelvilinSupportButtonVisibility(chatList);
                });

        view.addSubscription(subscription);
    }

    private void updateChats(List<ChatList.GroupedChat> chats) {
        // Comparing rhs to lhs sorts by latest message time, newest first: groups last active at
        // 10:05, 09:00 and 11:30 come out as 11:30, 10:05, 09:00.
        groupedChats = Stream.of(chats)
                .sorted((lhs, rhs) -> rhs.getLatestMessage().created.compareTo(lhs.getLatestMessage().created))
                .collect(Collectors.toList());
        view.updateAdapter(groupedChats);
    }

    private void checkPelvilinSupportButtonVisibility(ChatList chatList) {
        // The support button is hidden while any support chat is open.
        if (chatList.hasOpenSupportChats()) {
            view.setSupportChatVisibility(View.GONE);
        } else {
            view.setSupportChatVisibility(View.VISIBLE);
        }
    }

    private void showDoctorChat(ChatList.GroupedChat groupedChat, Optional<ChatMember> doctorMember, String initialMsgDoctorPresent) {
        // If the session does not know this doctor, nothing opens.
        Optional<Doctor> optionalDoctor =  userSession.getDoctor(doctorMember.get().id);

        if(optionalDoctor.isPresent()) {
            Doctor doctor = optionalDoctor.get();
            String initialMessage = initialMsgDoctorPresent;
            String availabilityMessage = doctor.availabilityMessage();
            // A non-empty availability message from the doctor replaces the caller's text, and
            // that text is used for both the draft and the params.
            if (!Strings.isNullOrEmpty(availabilityMessage)) {
                initialMessage = availabilityMessage;
            }

            NewChat newChat = new NewChat(doctor, initialMessage);
            eventManager.showChatFragment(new RxPramsChat(initialMessage, groupedChat.chats, newChat, doctor.pricing().chatPrice().getMoney()));
        }
    }

    private void showLastChat(ChatList.GroupedChat groupedChat) {
        // Reducing with (a, b) -> b keeps the final element, so chats [a, b, c] yield c.
        Chat last = Stream.of(groupedChat.chats).reduce((value1, value2) -> value2).get();
        eventManager.showChatFragment(new RxPramsChat(last));
    }


}
