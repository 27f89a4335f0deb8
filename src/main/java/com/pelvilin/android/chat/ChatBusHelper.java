/*
 * Fronts the chat features for the UI. Socket-bound actions (send, mark read, signal) are wrapped
 * in request objects and handed to UserSession.setSocketRequest, which
 * OkHttpWebSocketClientService subscribes to. Chat creation and listing go through PatientApi over
 * REST. Each REST call runs on an IO thread and delivers its result on the main thread. Every
 * successful chat start reloads the full chat list into UserSession and then records analytics
 * events.
 */
package com.pelvilin.android.chat;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.pelvilin.android.PelvilinApp;
import com.pelvilin.android.api.pelvilin.PatientApi;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.api.pelvilin.model.chat.Chat;
import com.pelvilin.android.api.pelvilin.model.chat.ChatList;
import com.pelvilin.android.api.pelvilin.model.chat.ChatMember;
import com.pelvilin.android.api.pelvilin.model.chat.request.ChatSignalRequest;
import com.pelvilin.android.api.pelvilin.model.chat.request.MarkChatAsReadRequest;
import com.pelvilin.android.api.pelvilin.model.chat.request.SendChatMessageRequest;
import com.pelvilin.android.core.UserSession;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.analytics.AnalyticsManager;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ChatBusHelper {

    @Inject
    UserSession userSession;

    @Inject
    PatientApi patientApi;

    @Inject
    AnalyticsManager analyticsManager;

    /**
     * Fields are filled from the application graph here, so PelvilinApp must already be set up
     * before any instance is created; until then the three injected fields are null.
     */
    public ChatBusHelper() {
        PelvilinApp.getInstance().applicationGraph.inject(this);
    }

    public void sendMessage(String message, String chatId) {
        userSession.setSocketRequest(new SendChatMessageRequest(message, chatId));
        Timber.i("ChatBusHelper sendMessage");
    }

    public void markAsRead(String chatId) {
        userSession.setSocketRequest(new MarkChatAsReadRequest(chatId));
        Timber.i("ChatBusHelper markAsRead");
    }

    public void sendSignal(ChatSignalRequest signalRequest) {
        userSession.setSocketRequest(signalRequest);
        Timber.i("ChatBusHelper sendSignal");
    }

    /**
     * Results land on the main thread, so createChatList and the session update never run on the
     * IO thread that made the request.
     */
    public void loadChats() {
        patientApi.loadAllChats()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<List<Chat>>() {
                    @Override
                    public void onSafeNext(List<Chat> chatList) {
                        createChatList(chatList);
                    }
                });
    }

    /**
     * Replaces the session's chat list wholesale with a fresh ChatList built in server order; an
     * empty response still installs an empty list.
     */
    private void createChatList(List<Chat> chatList) {
        ChatList chatListNew = new ChatList();
        Stream.of(chatList).forEach(chat -> chatListNew.addChat(chat));

        userSession.setChatList(chatListNew);
    }

    public void startChatClaimable(Patient.Tag tag, String message, String treatmentItem, String
            clientMessageId, String linkedPatientId) {
        // A null tag yields a null identifier rather than a failure, so the claimable chat is
        // started without a tag.
        String identifier = Optional.ofNullable(tag).map(t -> t.identifier()).orElse(null);

        patientApi.startChatClaimable(identifier, message, treatmentItem, clientMessageId, linkedPatientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<Patient>() {
                    @Override
                    public void onSafeNext(Patient patient) {
                        loadChats();
                        // Only null counts as no linked patient; an empty string still reports
                        // true.
                        boolean hasLinkedPatient = linkedPatientId != null;
                        analyticsManager.trackStartConsultationForTag("claim", tag, hasLinkedPatient);
                        analyticsManager.sendEvent("chat", "startClaimableChat");
                    }
                });

    }

    public void startChatDirect(ChatMember doctor, String message, String treatmentItem,
                                String
            clientMessageId, String linkedPatientId) {

        // doctor itself must be non-null since its id is read directly; a null id is sent as an
        // empty string.
        final String doctorID = Optional.ofNullable(doctor.id).orElse("");

        patientApi.startChatDirect(doctorID, message, treatmentItem, clientMessageId,
                linkedPatientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<Patient>() {
                    @Override
                    public void onSafeNext(Patient patient) {
                        loadChats();
                        boolean hasLinkedPatient = linkedPatientId != null;
                        // The doctor is looked up again in UserSession by the id that was sent, so
                        // the analytics call gets whatever the session returns for that id.
                        analyticsManager.trackStartConsultationForDoctor("chat", userSession.getDoctor(doctorID), hasLinkedPatient);
                        analyticsManager.sendEvent("chat", "startChatWithDoctor");
                    }
                });
    }

    /**
     * Same flow as startChatClaimable without a client message id or linked patient; the returned
     * Patient is not used.
     */
    public void startChatSupport(Patient.Tag tag, String message, String treatmentItem) {
        String identifier = Optional.ofNullable(tag).map(t -> t.identifier()).orElse(null);

        patientApi.startChatSupport(identifier, message, treatmentItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<Patient>() {
                    @Override
                    public void onSafeNext(Patient patient) {
                        loadChats();
                        analyticsManager.sendEvent("chat", "startSupportChat");
                        analyticsManager.trackStartSupportChat(tag);
                    }
                });
    }
}
