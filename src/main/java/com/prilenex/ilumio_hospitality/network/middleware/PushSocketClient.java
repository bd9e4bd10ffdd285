package com.prilenex.ilumio_hospitality.network.middleware;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prilenex.ilumio_hospitality.manager.AppUtils;
import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.model.GuestAccount;
import com.prilenex.ilumio_hospitality.model.enums.ResponseError;
import com.prilenex.ilumio_hospitality.network.MessageSyncManager;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.response.RefreshTokenResponse;
import com.prilenex.ilumio_hospitality.network.results.RefreshTokenResult;
import com.prilenex.ilumio_hospitality.network.socket.SocketNotificationType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ws.WebSocket;
import com.squareup.okhttp.ws.WebSocketCall;
import com.squareup.okhttp.ws.WebSocketListener;

import java.io.IOException;

import de.greenrobot.event.EventBus;
import okio.Buffer;
import okio.BufferedSource;

/**
 * The guest's web socket to the middleware, on the socket port that the guest token carries. The
 * middleware announces new messages on it, and the app sends remote-control notifications for the
 * room's set-top box through it. An expired token is refreshed and the socket connected again.
 */
public class PushSocketClient implements WebSocketListener {

    /**
     * Tag for every log line of this client.
     */
    private static final String TAG = AppUtils.tagFor(PushSocketClient.class);
    /**
     * Value of a message's "type" field that announces a new message for the guest.
     */
    private static final String TYPE_NEW_MESSAGE = "NEW_MESSAGE";

    /**
     * One client per process, so there is at most one socket to stop or reconnect.
     */
    private static PushSocketClient instance;

    Context context;
    private WebSocketCall call;
    private WebSocket socket;

    public static synchronized PushSocketClient getInstance() {
        if (instance == null) {
            instance = new PushSocketClient();
        }
        return instance;
    }

    /**
     * The socket host is the middleware's host without the port of its web address.
     */
    public void connectSocket(Context context) {
        this.context = context;
        // Stop first so that connecting again never leaves an earlier call or socket open.
        stop();
        GuestAccount account = GuestSessionManager.getInstance().getGuestAccount();
        String host = account.getMiddlewarePureIp().split(":")[0];
        Request request = new Request.Builder()
                .url("http://" + host + ":" + account.getSocketPort() + "/")
                .header("token", account.getToken())
                .header("mac", account.getMac())
                .header("api-version", "41")
                .build();
        // The handshake runs asynchronously, and this object receives onOpen, onMessage, onFailure
        // and onClose.
        call = WebSocketCall.create(new OkHttpClient(), request);
        call.enqueue(this);
    }

    public synchronized void stop() {
        // A refresh answered after this stop (a logout) belongs to no socket.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (call != null) {
            call.cancel();
            call = null;
        }
        if (socket != null) {
            try {
                socket.close(1000, "");
            } catch (IOException | IllegalStateException e) {
                Log.d(TAG, "close: " + e.getMessage());
            }
            socket = null;
        }
    }

    /**
     * Sends one notification to the box with the given MAC; without an open socket nothing is
     * sent.
     */
    public synchronized void sendDeviceNotification(String mac, SocketNotificationType type, String arg) {
        // A null type would fail at type.name(), so it is dropped like a send without a socket.
        if (socket == null || type == null) {
            return;
        }
        JsonObject notification = new JsonObject();
        notification.addProperty("type", type.name());
        notification.addProperty("mac", mac);
        notification.addProperty("arg", arg);
        try {
            // The notification goes out as one UTF-8 text frame of JSON.
            socket.sendMessage(WebSocket.PayloadType.TEXT, new Buffer().writeUtf8(notification.toString()));
        } catch (IOException | IllegalStateException e) {
            Log.e(TAG, "send: " + e.getMessage());
        }
    }

    /**
     * Registration happens only when a message reports an expired token. Unregistering before
     * reconnecting lets one refresh answer at most one reconnect.
     */
    public void onEvent(RefreshTokenResult result) {
        EventBus.getDefault().unregister(this);
        new ReconnectCallback(this).handleResponse(result);
    }

    @Override
    public synchronized void onOpen(WebSocket webSocket, Response response) {
        // Kept so that sendDeviceNotification can use the socket.
        socket = webSocket;
        // Nothing else fetches the messages with a socket: get those sent while it was closed.
        MessageSyncManager.getInstance().start(true);
    }

    @Override
    public void onFailure(IOException e, Response response) {
        Log.e(TAG, "socket failure: " + e.getMessage());
        synchronized (this) {
            // Sends are dropped from here on, and nothing reconnects until connectSocket is called
            // again.
            socket = null;
        }
    }

    @Override
    public void onMessage(BufferedSource payload, WebSocket.PayloadType type) throws IOException {
        // The whole payload is read before it is closed.
        JsonObject message = new Gson().fromJson(payload.readUtf8(), JsonObject.class);
        payload.close();
        if (message.has("error_code")) {
            if (message.get("error_code").getAsInt() == ResponseError.AUTH_EXPIRED.getValue()) {
                // greenrobot EventBus throws when an object is registered twice, and several
                // expiry messages can arrive before the answer.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                // The answer comes back as a RefreshTokenResult to onEvent.
                MiddlewareClient.getInstance().refreshToken();
            }
        } else if (message.has("type") && TYPE_NEW_MESSAGE.equals(message.get("type").getAsString())) {
            // A forced sync stays started until its next run 60 s later and ignores another start
            // meanwhile, so it is restarted to fetch now.
            MessageSyncManager.getInstance().stop();
            MessageSyncManager.getInstance().start(true);
        }
    }

    @Override
    public void onPong(Buffer payload) {
    }

    @Override
    public synchronized void onClose(int code, String reason) {
        // A closed socket is no longer used for sends.
        socket = null;
    }

    // Stores the refreshed token and connects the socket again.
    private static class ReconnectCallback extends ResponseCallback<RefreshTokenResponse> {
        /**
         * Holds the client so that it reconnects with the context it last connected with.
         */
        final PushSocketClient client;

        ReconnectCallback(PushSocketClient client) {
            this.client = client;
        }

        @Override
        public void onSuccess(RefreshTokenResponse refreshTokenResponse) {
            GuestSessionManager.getInstance().setToken(refreshTokenResponse.getAccessToken());
            // connectSocket stops the old call and socket before opening one with the new token.
            client.connectSocket(client.context);
        }
    }
}
