/*
 * Keeps one WebSocket open to the API server for chat traffic, fed and drained through
 * UserSession. Outgoing: onCreate subscribes to UserSession's socket request stream, each request
 * gets the patient's id as uid and enters requestQueue, and ApiSocket drains that queue whenever
 * its socket is open. Incoming: text frames are parsed with Gson into a WebSocketMessage envelope
 * that selects the concrete model, which is then passed to userSession.setSocketResponse, as are
 * most error replies. onStartCommand opens or closes the socket by intent action and, when not
 * shutting down, queues a grouped chat load. apiSocket is touched from IO threads and OkHttp
 * callback threads, with ApiSocket synchronizing its own connect, close and drain.
 */
package com.pelvilin.android.chat;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.StrictMode;

import com.google.gson.Gson;
import com.pelvilin.android.PelvilinApp;
import com.pelvilin.android.api.pelvilin.model.chat.Chat;
import com.pelvilin.android.api.pelvilin.model.chat.ChatMessage;
import com.pelvilin.android.api.pelvilin.model.chat.ChatSignal;
import com.pelvilin.android.api.pelvilin.model.chat.DataUpdatedMessage;
import com.pelvilin.android.api.pelvilin.model.chat.WebSocketError;
import com.pelvilin.android.api.pelvilin.model.chat.WebSocketMessage;
import com.pelvilin.android.api.pelvilin.model.chat.request.ChatSocketRequest;
import com.pelvilin.android.api.pelvilin.model.chat.request.LoadChatsGroupedRequest;
import com.pelvilin.android.core.UserSession;
import com.pelvilin.android.util.PelvilinPreferences;
import com.pelvilin.android.util.SafeObserver;

import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class OkHttpWebSocketClientService extends IntentService {
    /**
     * Empty binder returned from onBind; it exposes no methods, so binding gives clients no handle
     * on this instance.
     */
    private final IBinder mBinder = new Binder();

    @Inject
    @Named("pelvilinOkHttpClient")
    OkHttpClient okHttpClient;

    @Inject
    PelvilinPreferences prefereces;

    @Inject
    Gson gson;

    @Inject
    UserSession userSession;

    private ApiSocket apiSocket;
    private Subscription subscription;

    /**
     * Emits true once a socket has been created; as a BehaviorSubject it replays that value to
     * anyone subscribing later.
     */
    private BehaviorSubject<Boolean> initialized = BehaviorSubject.create();

    public OkHttpWebSocketClientService() {
        // The string passed to IntentService only names its worker thread.
        super("AtmosphereClient");
        PelvilinApp.getInstance().applicationGraph.inject(this);
        // Permits all operations in the current thread's policy, so network and disk work started
        // from this thread does not trigger StrictMode violations.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * onStartCommand matches these action strings, so they must stay identical there.
     */
    public static Intent startIntent(Context context) {
        Intent i = new Intent(context, OkHttpWebSocketClientService.class);
        i.setAction("pelvilin.ACTION_CONNECT");
        return i;
    }

    public static Intent closeIntent(Context context) {
        Intent i = new Intent(context, OkHttpWebSocketClientService.class);
        i.setAction("pelvilin.ACTION_SHUT_DOWN");
        return i;
    }

    /**
     * Holds requests until the socket can take them; shared by the IO threads that enqueue and the
     * ApiSocket that drains it, hence a concurrent queue.
     */
    private ConcurrentLinkedQueue<ChatSocketRequest> requestQueue = new
            ConcurrentLinkedQueue<>();

    /**
     * Every request is queued first, so nothing is lost if the socket is absent or closed: a
     * missing socket is created and connected, a closed one is reconnected, and connect drains the
     * queue itself; only an already open socket is drained here.
     */
    public void sendRequest(ChatSocketRequest request) {
        requestQueue.add(request);

        try {
            initialized.timeout(10, TimeUnit.SECONDS).toBlocking();
            if (apiSocket == null) {
                createAndConnectWebsocket();
            }

            if (apiSocket != null && !apiSocket.isOpen()) {
                apiSocket.connect();
            } else {
                apiSocket.sendMessagesInQueue();
            }
        } catch (Exception ex) {
            Timber.e(ex, "WebSocket Failed to initialize WebSocketClient.");
        }
    }

    private void broadcastMessage(String json, Gson gson) {
        // The JSON is parsed once as the generic envelope only to read its type, then again inside
        // the handler as the concrete model.
        final WebSocketMessage webSocketMessage = gson.fromJson(json, WebSocketMessage.class);
        if (webSocketMessage.isValid()) {
            switch (webSocketMessage.getSocketMessageType()) {
                case CHAT:
                    handleChatMessage(json, gson);
                    break;
                case DATAUPDATED:
                    handleDataUpdated(json, gson);
                    break;
                default:
                    Timber.i("WebSocket Socket message type not supported %s", webSocketMessage.getSocketMessageType().toString());
                    break;
            }
        } else {
            Timber.d("WebSocket No type specified for message: %s", webSocketMessage.getType());
        }

    }

    private void handleDataUpdated(String json, Gson gson) {
        DataUpdatedMessage dataUpdatedMessage = gson.fromJson(json, DataUpdatedMessage.class);
        // Forward the update after a random delay of up to 300 ms
        int delay = new Random().nextInt(300);
        // delay schedules emission on RxJava's computation scheduler, so setSocketResponse is
        // called from that thread rather than the socket callback thread.
        Observable.just(dataUpdatedMessage)
                .delay(delay, TimeUnit.MILLISECONDS)
                .subscribe(message -> {
                    userSession.setSocketResponse(message);
                });
    }

    private void handleChatMessage(String json, Gson gson) {
        final WebSocketMessage messageAction = gson.fromJson(json, WebSocketMessage.class);
        // Every recognised action is parsed into its model and pushed to UserSession. STARTCHAT,
        // CLAIMCHAT, ENDCHAT and MARKCHATASREAD share the ChatMessage model with received messages.
        switch (messageAction.getSocketMessageAction()) {

            case LOADMESSAGES:
                Chat chat = gson.fromJson(json, Chat.class);
                userSession.setSocketResponse(chat);
                break;

            case RECEIVEMESSAGE:
            case RECEIVEIMAGE:
                ChatMessage chatMessage = gson.fromJson(json, ChatMessage.class);
                userSession.setSocketResponse(chatMessage);
                break;

            case MARKCHATASREAD:
                chatMessage = gson.fromJson(json, ChatMessage.class);
                userSession.setSocketResponse(chatMessage);
                break;

            case RECEIVESIGNAL:
                ChatSignal signal = gson.fromJson(json, ChatSignal.class);
                userSession.setSocketResponse(signal);
                break;

            case STARTCHAT:
                chatMessage = gson.fromJson(json, ChatMessage.class);
                userSession.setSocketResponse(chatMessage);
                break;

            case CLAIMCHAT:
                chatMessage = gson.fromJson(json, ChatMessage.class);
                userSession.setSocketResponse(chatMessage);
                break;
            case ENDCHAT:
                chatMessage = gson.fromJson(json, ChatMessage.class);
                userSession.setSocketResponse(chatMessage);
                break;
            case UNKNOWN:
                Timber.i("Unknown chat message %s", json);
                break;

            default:
                Timber.i("Undefined chat message %s", json);
                break;
        }
    }

    private void subscribe() {
        // Both subscribing and observing on the IO scheduler keeps sendRequest, which may open a
        // socket, off the thread that posted the request.
        subscription = userSession.getSocketRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SafeObserver<ChatSocketRequest>() {
                    @Override
                    public void onSafeNext(ChatSocketRequest request) {
                        // Overwrites any uid set by the caller with the current patient's id, so a
                        // patient must be in the session by the time a request arrives.
                        request.uid = userSession.getPatient().id();
                        sendRequest(request);
                    }
                });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Timber.d(intent.getAction());
    }

    @Override
    public void onDestroy() {
        // Closing the socket and unsubscribing stops both directions; without the unsubscribe the
        // request subscription would stay active and keep sending through this destroyed instance.
        if (apiSocket != null) {
            apiSocket.close();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Subscribing here, before any start command is handled, means requests posted from
        // onStartCommand are already observed.
        subscribe();
    }

    private void createAndConnectWebsocket() {
        final String baseApiUrl = prefereces.getApiBaseUrl();
        // Connects to the /ws/connect path under the API base URL read from preferences at this
        // moment; later preference changes need a new ApiSocket.
        apiSocket = new ApiSocket(baseApiUrl + "/ws/connect", okHttpClient);
        apiSocket.connect();
        initialized.onNext(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Shut-down only closes the socket; the service keeps running and its request subscription
        // stays active, so a later request reconnects through sendRequest.
        if (intent != null && "pelvilin.ACTION_SHUT_DOWN".equals(intent.getAction())) {
            if (apiSocket != null) {
                apiSocket.close();
            }
        } else {
            // With START_STICKY the system may restart the service with a null intent; then no
            // socket is created here, and only an existing closed one is reconnected.
            if (intent != null && apiSocket == null && "pelvilin.ACTION_CONNECT".equals(intent.getAction())) {
                createAndConnectWebsocket();
            } else if (apiSocket != null && !apiSocket.isOpen()) {
                apiSocket.connect();
            }

            // Every non-shutdown start asks for the grouped chat list through UserSession's
            // request stream, the same path as any other request.
            userSession.setSocketRequest(new LoadChatsGroupedRequest());
        }
        return START_STICKY;
    }

    /**
     * Wraps one OkHttp WebSocket and the connected flag; connect, close and the queue drain are
     * synchronized on this object so they do not interleave.
     */
    private class ApiSocket {
        private final OkHttpClient okHttpClient;
        private final String uri;
        private boolean connected = false;
        private WebSocket socket;

        ApiSocket(String uri, OkHttpClient client) {
            // newBuilder shares the injected client's connection pool and interceptors while
            // setting 30-second connect, read and write timeouts for the socket.
            this.okHttpClient = client.newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            this.uri = uri;
        }


        public synchronized void connect() {
            // Closing first keeps at most one live socket per ApiSocket.
            if (isOpen()) {
                close();
            }

            try {
                final Request request = new Request.Builder()
                        .url(uri)
                        .build();
                // newWebSocket returns before the handshake finishes and OkHttp buffers sent
                // messages until it opens, so marking connected now lets the drain hand queued
                // requests over immediately.
                socket = okHttpClient.newWebSocket(request,
                        new WebsockerHandler());
                connected = true;
                sendMessagesInQueue();
            } catch (Throwable t) {
                Timber.e(t, "WebSocket Socket initialization failed.");
            }
        }

        public synchronized void close() {
            if (connected && socket != null) {
                try {
                    // 1000 is the normal-closure status code of the WebSocket standard; the
                    // finally block resets state even if close throws.
                    socket.close(1000, "Goodbye, World!");
                } catch (Exception e) {
                    Timber.d(e, "Failed to close WebSocket");
                } finally {
                    socket = null;
                    connected = false;
                }
            }
        }


        public boolean isOpen() {
            return socket != null && connected;
        }

        /**
         * Synchronized with connect and close, so the socket cannot be closed mid-drain. A request
         * that cannot be sent stops the drain; the next connect sends it.
         */
        public synchronized void sendMessagesInQueue() {
            while (isOpen() && !requestQueue.isEmpty()) {
                if (!sendWebSocketMessage(requestQueue.poll())) {
                    break;
                }
            }
        }

        /**
         * OkHttp's send returns false when the socket is closing or its outgoing buffer is full;
         * the request then goes back to the tail of the queue, behind any requests queued
         * meanwhile.
         */
        private boolean sendWebSocketMessage(ChatSocketRequest request) {
            final String message = gson.toJson(request);
            if (!socket.send(message)) {
                Timber.e("Failed to send message in queue. Returning message to queue.");
                requestQueue.add(request);
                return false;
            }
            return true;
        }


        public class WebsockerHandler extends WebSocketListener {


            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // Drains anything queued while the handshake was in progress.
                sendMessagesInQueue();
                connected = true;
                Timber.d("WebSocket opened %s", response.toString());
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                handleTextMessage(text);
                Timber.d("WebSocket Got message: %s", text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // Binary frames are only logged; the server protocol handled here is text JSON.
                Timber.d("Unsupported message %s", bytes.utf8());

            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                Timber.d("WebSocket closing: %d reason: %s", code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                Timber.d("WebSocket closed: %d reason: %s", code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // Every failure drops the socket and immediately opens a new one, which also
                // drains the queue once connected.
                close();
                Timber.d(t, "Websocket failure");
                apiSocket.connect();
            }

            private void handleTextMessage(String message) {
                final WebSocketMessage webSocketMessage = gson.fromJson(message, WebSocketMessage.class);
                // Gson returns null for empty input, which lands here.
                if (webSocketMessage == null) {
                    Timber.v("WebSocket Message was null: %s", message);
                } else if (webSocketMessage.isAuthenticationError()) {
                    Timber.e("WebSocket Client is not authenticated. Reconnecting...");
                    // Closing clears connected, so the next sendRequest or start command opens a
                    // fresh socket.
                    close();
                } else if (webSocketMessage.getError() != null) {
                    handleErrorMessage(message, webSocketMessage);
                } else {
                    broadcastMessage(message, gson);
                }
            }

            private void handleErrorMessage(String message, WebSocketMessage webSocketMessage) {
                Timber.e("WebSocket Error was received: %s", webSocketMessage.getError());
                broadcastError(message, webSocketMessage);
            }

            private void broadcastError(String message, WebSocketMessage webSocketMessage) {
                // Errors with exactly this text are dropped; all others are parsed as
                // WebSocketError and pushed to the session.
                if (!"Please use JSON as the wire format.".equals(webSocketMessage.getError())) {
                    final WebSocketError error = gson.fromJson(message, WebSocketError.class);
                    userSession.setSocketResponse(error);
                }
            }

        }
    }

    public class Binder extends android.os.Binder {
    }
}
