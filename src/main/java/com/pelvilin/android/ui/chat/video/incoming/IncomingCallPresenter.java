/*
 * Runs an incoming video call: it fills the view with the calling doctor, starts a 60 second
 * timeout, and answers the chat signal with accept or decline. Accepting sends the positive
 * response and opens an OpenTok session from the signal's payload. Once a connection is created,
 * the timeout is stopped and the accepted video screen is shown with that session. The session
 * field is the shared state: it stays null until accept, and destroySession uses it to decide
 * whether leaving the screen sends a decline.
 */
package com.pelvilin.android.ui.chat.video.incoming;

import android.app.Activity;

import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.api.pelvilin.model.chat.ChatSignal;
import com.pelvilin.android.api.pelvilin.model.chat.request.ChatSignalRequest;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.rxevents.RxPramsVideoScreen;
import com.pelvilin.android.util.video.ConnectionListener;
import com.opentok.android.Connection;
import com.opentok.android.Session;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class IncomingCallPresenter extends BasePresenter<IncomingCallContract.View>
        implements IncomingCallContract.Presenter {

    /**
     * Null until connect runs; non-null means the call was accepted, and that alone keeps
     * destroySession from declining.
     */
    private Session session = null;
    private final Doctor doctor;
    private final ChatSignal chatSignal;
    private Subscription screenTimeout;

    public IncomingCallPresenter(IncomingCallContract.View view, ChatSignal chatSignal, Doctor doctor) {
        super(view);
        this.doctor = doctor;
        this.chatSignal = chatSignal;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // The timeout starts before the view is filled, so it runs even when populateFields skips
        // a detached view.
        setTimeout();
        view.populateFields(doctor);
    }

    public void accept(Activity activity) {
        analyticsManager.sendEvent("doctor", "accpetCallWith", doctor.name());
        // The accept response goes out first, and connect then sets session, so later teardown of
        // the screen sends no decline.
        chatBusHelper.sendSignal(ChatSignalRequest.withCallInvitationResponse(chatSignal.chatId, true));
        connect(activity);
    }

    public void cancel() {
        chatBusHelper.sendSignal(ChatSignalRequest.withCallInvitationResponse(chatSignal.chatId, false));
    }

    public void destroySession() {
        if (session == null) {
            cancel();
        }
    }

    private void setTimeout() {
        // If no connection is created within 60 seconds, the call is declined and the screen
        // closes; closing it sends the decline of a call not accepted (destroySession). The
        // subscription is handed to the view so it ends along with the view's subscriptions.
        screenTimeout = AndroidSchedulers.mainThread().createWorker()
                .schedule(() -> {
                    if (session != null) {
                        cancel();
                    }
                    view.goBack();
                }, 60, TimeUnit.SECONDS);
        view.addSubscription(screenTimeout);
    }

    /**
     * Asynchronously begins connecting to the OpenTok session.
     */
    public void connect(Activity activity) {
        Timber.e("Connecting to OpenTok session apikey: %d, sessionId: %s", chatSignal.payload.apiKey, chatSignal.payload.sessionId);
        // Only the first call creates and connects a session; a repeated accept leaves the
        // existing session alone.
        if (session == null) {
            session = new Session(activity, String.valueOf(chatSignal.payload.apiKey), chatSignal.payload.sessionId);
            session.setConnectionListener(new ConnectionStatusListener());
            session.connect(chatSignal.payload.tokenId);
        }
    }

    private void unsubscribeScreenTimeout() {
        if (screenTimeout != null && !screenTimeout.isUnsubscribed()) {
            screenTimeout.unsubscribe();
        }
    }

    public class ConnectionStatusListener implements Session.ConnectionListener {

        private com.pelvilin.android.util.video.ConnectionListener connectionListener = new ConnectionListener();

        @Override
        public void onConnectionCreated(Session session, Connection connection) {
            Timber.e("VideoCall Connection created with id %s", connection.getConnectionId());
            // Stopping the timeout here keeps it from closing the screen after the call has
            // connected.
            unsubscribeScreenTimeout();
            eventManager.showVideoAcceptedFragment(new RxPramsVideoScreen(doctor.name(), session, connectionListener));
        }

        @Override
        public void onConnectionDestroyed(Session session, Connection connection) {
            Timber.e("VideoCall Connection destroyed with id %s", connection.getConnectionId());
            // Only marks the shared listener as destroyed; this screen itself is not changed.
            connectionListener.setDestroyed();

        }
    }
}
