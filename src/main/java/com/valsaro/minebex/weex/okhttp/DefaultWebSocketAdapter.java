/*
 * Bridges Weex's WebSocket adapter interface onto OkHttp. connect builds the request, wraps the
 * caller's EventListener in an OkHttp WebSocketListener and starts the handshake, and that
 * listener forwards open, text, close and failure events back to Weex. Two socket fields carry
 * state across calls: pendingWs is set as soon as connect starts, and ws is set only once the
 * handshake succeeds. send, close and destroy branch on which of the two exists, and errors from
 * sends and closes go to the same event listener that connect stored.
 */
package com.valsaro.minebex.weex.okhttp;

import androidx.annotation.Nullable;

import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.WebSocketCloseCodes;

import java.io.EOFException;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;

public class DefaultWebSocketAdapter implements IWebSocketAdapter {
    /**
     * Set only in onOpen, on OkHttp's callback thread, and null until the handshake completes;
     * this is why send reports "not ready" before then.
     */
    private WebSocket ws;

    /**
     * Set synchronously inside connect, so close or destroy can cancel a socket whose handshake
     * has not finished.
     */
    private WebSocket pendingWs;

    /**
     * Stored by connect and reused by reportError; until connect is first called it is null and
     * reportError does nothing.
     */
    private IWebSocketAdapter.EventListener eventListener;

    @Override
    public void connect(String url, @Nullable String protocol, final IWebSocketAdapter.EventListener listener) {
        eventListener = listener;
        // A new client is created for each connection, so the ping interval passed below is that
        // client's default.
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        if (protocol != null) {
            // Offers the requested subprotocol during the handshake; a null protocol sends no such
            // header.
            builder.addHeader("Sec-WebSocket-Protocol", protocol);
        }
        builder.url(url);
        Request request = builder.build();

        WebSocketListener ws_listener = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                // Publishing the open socket here is what lets send and close act on it.
                ws = webSocket;
                eventListener.onOpen();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                eventListener.onMessage(text);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                eventListener.onClose(code, reason, true);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                // An EOFException (the stream ended) goes to Weex as a normal close, with code
                // CLOSE_NORMAL and its enum name as the reason, rather than as an error.
                if (t instanceof EOFException) {
                    eventListener.onClose(WebSocketCloseCodes.CLOSE_NORMAL.getCode(), WebSocketCloseCodes.CLOSE_NORMAL.name(), true);
                } else {
                    eventListener.onError(t.getMessage());
                }
            }
        };
        // Building RealWebSocket directly gives a handle that can be stored in pendingWs before
        // connect(client) starts the asynchronous handshake.
        RealWebSocket realWebSocket = new RealWebSocket(request, ws_listener, new Random(), client.pingIntervalMillis());
        pendingWs = realWebSocket;
        realWebSocket.connect(client);
    }

    @Override
    public void send(String msg) {
        if (ws != null) {
            try {
                // Exceptions from send are printed and passed to the listener's onError instead of
                // propagating to the Weex caller.
                ws.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
                reportError(e.getMessage());
            }
        } else {
            reportError("WebSocket is not ready");
        }
    }

    @Override
    public void close(int code, String reason) {
        // Closing before the socket has opened cancels the pending handshake.
        if (ws != null) {
            try {
                ws.close(code, reason);
            } catch (Exception e) {
                e.printStackTrace();
                reportError(e.getMessage());
            }
        } else if (pendingWs != null) {
            pendingWs.cancel();
        }
    }

    @Override
    public void destroy() {
        // An open socket is closed with CLOSE_GOING_AWAY; unlike close, a failure here is only
        // printed and is not reported to the listener.
        if (ws != null) {
            try {
                ws.close(WebSocketCloseCodes.CLOSE_GOING_AWAY.getCode(), WebSocketCloseCodes.CLOSE_GOING_AWAY.name());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (pendingWs != null) {
            pendingWs.cancel();
        }
    }

    /**
     * Guards against send or close running before connect has stored a listener.
     */
    private void reportError(String err) {
        if (eventListener != null) {
            eventListener.onError(err);
        }
    }
}
