/*
 * Runs one video call over a Session passed in from outside. start() either ends at once when
 * there is no session, or listens for session events, publishes the local camera, watches for
 * connection teardown and shows the doctor's name. The inner listeners follow the call: the local
 * view appears once its stream exists, the first remote stream gets a subscriber, and ended
 * streams remove views and reset fields. disconnect() is the exit path: it closes the session,
 * reports the call length and broadcasts that the video screen is dismissed.
 */
package com.pelvilin.android.ui.chat.video.accepted;

import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.rxevents.RxEvent;
import com.pelvilin.android.util.video.ConnectionListener;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class VideoCallPresenter extends BasePresenter<VideoCallContract.View> implements VideoCallContract.Presenter {
    private final String doctorName;

    private Session session;

    private Publisher publisher;
    private Subscriber subscriber;
    private final ConnectionListener connectionListener;

    /**
     * Set in System.nanoTime() units when the local stream is created. Null means publishing never
     * started, so no stop duration is reported.
     */
    private Long startTime = null;

    public VideoCallPresenter(VideoCallContract.View view, String doctorName, Session session,
                              ConnectionListener connectionListener) {
        super(view);

        this.doctorName = doctorName;
        this.session = session;
        this.connectionListener = connectionListener;

        this.publisher = null;
        this.subscriber = null;

        view.setPresenter(this);
    }

    @Override
    public void start() {
        // With no session the screen shows an error, and disconnect() still broadcasts the
        // dismissal.
        if (session == null) {
            view.showSnackbarError();
            disconnect();
        } else {
            subscribe();
            connect();
            setConnectionDestroyedListener();
            view.populateFields(doctorName);
        }
    }

    public void disconnect() {
        // Can run more than once: the session is closed and analytics sent only while a session is
        // held, the field is then cleared, and the dismissal broadcast goes out every time.
        if (session != null) {
            session.disconnect();
            reportStopCallAnalytics();
        }

        session = null;

        closeVideo();
    }

    private void reportStopCallAnalytics() {
        if (startTime != null) {
            // Integer division turns nanoseconds into whole seconds: 90,700,000,000 ns gives 90.
            long duration = (System.nanoTime() - startTime);

            analyticsManager.trackViewVideoStop((int) (duration / 1000000000));
        }
    }

    public void switchCamera() {
        if (publisher != null) {
            try {
                // A failure while cycling cameras is logged and swallowed, and the call keeps
                // running.
                publisher.cycleCamera();
            } catch (Exception e) {
                Timber.e("Swapping camera failed due to : %s", e.getLocalizedMessage());
            }
        }
    }

    public boolean switchMicrophone() {
        // Returns the new microphone state: when audio was on it is turned off and false is
        // returned, and when it was off it is turned on and true is returned.
        boolean isMicOn = false;

        if (publisher != null) {
            isMicOn = publisher.getPublishAudio();
            publisher.setPublishAudio(!isMicOn);
        }

        return (isMicOn ? false : true);
    }

    private void subscribe() {
        Subscription subscription = userSession.getEvents().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver<RxEvent>() {
                    @Override
                    public void onSafeNext(RxEvent event) {
                        handleEvent(event);
                    }
                });

        view.addSubscription(subscription);
    }

    private void handleEvent(RxEvent event) {
        // Only the cancel-dialog label is acted on; other events on the shared stream are ignored.
        if (event.getLabel().equals("VIDEO_SCREEN_SHOW_CANCEL_DIALOG")) {
            view.showAbortSessionPopup();
        }
    }

    private void connect() {
        Timber.d("VideoCall Connecting to session");
        // The session listener is installed before publishing, and it is what subscribes to the
        // remote stream.
        session.setSessionListener(new SessionListener());

        // A publisher is built only when none exists; PublisherListener resets it to null when its
        // stream is destroyed.
        if (publisher == null) {
            publisher = new Publisher(view.getActivityContext(), "oncall_publisher");
            publisher.startPreview();
            publisher.setStyle("STYLE_VIDEO_SCALE", "STYLE_VIDEO_FILL");
            publisher.setPublisherListener(new PublisherListener());
            session.publish(publisher);
        }


    }

    /**
     * Any emission or error on connection teardown ends the call the same way. The view holds the
     * subscription, so it ends with the screen.
     */
    private void setConnectionDestroyedListener() {
        Subscription subscription = connectionListener.getConnectionDestroyed()
                .subscribe(new SafeObserver<Boolean>() {
                    @Override
                    public void onSafeError(Throwable e) {
                        disconnect();
                    }

                    @Override
                    public void onSafeNext(Boolean value) {
                        disconnect();
                    }
                });
        view.addSubscription(subscription);
    }

    private void closeVideo() {
        // Sent on every disconnect, including when start() found no session.
        eventManager.broadcastSpecialEvent("VIDEO_SCREEN_DISSMISSED");
    }

    public class SessionListener implements Session.SessionListener {
        @Override
        public void onConnected(Session session) {
            Timber.e("VideoCall Session connected with id %s", session.getSessionId());
        }

        @Override
        public void onDisconnected(Session session) {
            Timber.e("VideoCall Session disconnected with id %s", session.getSessionId());
        }

        @Override
        public void onStreamReceived(Session session, Stream stream) {
            Timber.e("VideoCall Received new stream %s", stream.toString());

            // Only one remote stream is shown: later streams are ignored until
            // SubscriberListener.onDisconnected clears the field.
            if (subscriber == null) {
                subscriber = new Subscriber(view.getActivityContext(), stream);
                subscriber.setStyle("STYLE_VIDEO_SCALE", "STYLE_VIDEO_FILL");
                subscriber.setSubscriberListener(new SubscriberListener());

                session.subscribe(subscriber);
            }
        }

        @Override
        public void onStreamDropped(Session session, Stream stream) {
            Timber.e("VideoCall Stream dropped %s", stream.toString());
        }

        @Override
        public void onError(Session session, OpentokError opentokError) {
            Timber.e("VideoCall Session error %s", opentokError);
        }
    }

    public class PublisherListener implements PublisherKit.PublisherListener {
        @Override
        public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
            Timber.e("VideoCall Publisher stream created %s", stream.toString());
            // The local view is added only once its stream exists, and the start time set here is
            // what reportStopCallAnalytics measures from.
            view.setPublisherView(publisherKit.getView());
            analyticsManager.trackViewVideoStart();

            startTime = System.nanoTime();
        }

        @Override
        public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
            Timber.e("VideoCall Publisher stream destroyed %s", stream.toString());
            // The null check limits view removal to once per publisher, and clearing the field
            // lets a later connect() build a new one.
            if (publisher != null) {
                view.removePublisherView(publisherKit.getView());
                publisher = null;
            }
        }

        @Override
        public void onError(PublisherKit publisherKit, OpentokError opentokError) {
            Timber.e("VideoCall Publisher error %s", opentokError);
            analyticsManager.trackViewVideoFailed();
        }
    }

    public class SubscriberListener implements SubscriberKit.SubscriberListener {
        @Override
        public void onConnected(SubscriberKit subscriberKit) {
            Timber.e("VideoCall Subscriber connected");
            // The remote view is added when the subscriber connects, not when the stream arrives.
            view.setSubscriberView(subscriberKit.getView());

        }

        @Override
        public void onDisconnected(SubscriberKit subscriberKit) {
            Timber.e("VideoCall Subscriber disconnected");
            if (subscriber != null) {
                view.removeSubscriberView(subscriberKit.getView());
                subscriber = null;
            }
        }

        @Override
        public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
            Timber.e("VideoCall Subscriber error %s", opentokError);
        }
    }
}
