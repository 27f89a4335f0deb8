/*
 * Stand-in for the OpenTok Android SDK's Session (com.opentok.android), whose real counterpart talks to the
 * OpenTok video service and needs a camera. This one connects to nothing and carries no media: connect()
 * reports the other party's connection, a session listener hears that the session is connected and gets the
 * other party's stream, publish() and subscribe() report their streams, and disconnect() reports it. Every
 * report is delivered on the main thread, as the listeners touch views.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Session {

    public interface ConnectionListener {
        void onConnectionCreated(Session session, Connection connection);

        void onConnectionDestroyed(Session session, Connection connection);
    }

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String sessionId;
    private ConnectionListener connectionListener;
    private SessionListener sessionListener;
    private boolean connected = false;

    public Session(Context context, String apiKey, String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /**
     * A listener set on a session that is already connected is told so, and gets the other party's stream.
     */
    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
        if (connected) {
            handler.post(this::reportConnected);
        }
    }

    public void connect(String token) {
        handler.post(() -> {
            connected = true;
            if (connectionListener != null) {
                connectionListener.onConnectionCreated(this, new Connection());
            }
            reportConnected();
        });
    }

    public void publish(PublisherKit publisher) {
        handler.post(() -> {
            if (publisher.publisherListener != null) {
                publisher.publisherListener.onStreamCreated(publisher, new Stream());
            }
        });
    }

    public void subscribe(SubscriberKit subscriber) {
        handler.post(() -> {
            if (subscriber.subscriberListener != null) {
                subscriber.subscriberListener.onConnected(subscriber);
            }
        });
    }

    public void disconnect() {
        connected = false;
        handler.post(() -> {
            if (sessionListener != null) {
                sessionListener.onDisconnected(this);
            }
        });
    }

    private void reportConnected() {
        if (sessionListener != null) {
            sessionListener.onConnected(this);
            sessionListener.onStreamReceived(this, new Stream());
        }
    }
}
