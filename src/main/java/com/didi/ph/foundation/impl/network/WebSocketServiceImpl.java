/*
 * Keeps at most one WebSocket per instance, opened through OkHttp, and relays its events to the
 * caller's listener. latest is the socket most recently requested, possibly still connecting,
 * while ws is set only once that same socket opens; callbacks from a replaced socket are
 * recognised by comparing against latest and leave the state alone. Every state change happens
 * under the instance lock, and listener calls are made outside it.
 */
package com.didi.ph.foundation.impl.network;

import com.didi.ph.foundation.service.network.WSEventCallback;
import com.didi.ph.foundation.service.network.WebSocketService;

import java.io.EOFException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketServiceImpl implements WebSocketService {

    private OkHttpClient client;
    /**
     * Null until the current socket opens, so send drops text given while connecting or after a
     * close.
     */
    private WebSocket ws;
    private WebSocket latest;
    /**
     * Target of the current connection; reset clears it, so after a close or failure the same url
     * connects again.
     */
    private String url;

    public WebSocketServiceImpl() {
        this.client = new OkHttpClient();
    }

    private void reset() {
        url = null;
        ws = null;
        latest = null;
    }

    @Override
    public synchronized void connect(String url, final WSEventCallback listener) {
        if (this.url != null && this.url.equals(url)) {
            // 目标相同, 无需再次连接
            return;
        }

        // The previous socket is closed here, whether it is still opening or already open.
        if (latest != null) {
            latest.close(WebSocketCloseCodes.CLOSE_NORMAL.getCode(), WebSocketCloseCodes.CLOSE_NORMAL.name());
            reset();
        }
        this.url = url;

        Request request = new Request.Builder().url(url).build();
        latest = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (WebSocketServiceImpl.this) {
                    // An open from a socket replaced by a later connect is ignored, and the
                    // listener is not told.
                    if (webSocket != latest) {
                        return;
                    }
                    ws = webSocket;
                }
                if (listener != null) {
                    listener.onOpen();
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // 服务端关闭连接
                synchronized (WebSocketServiceImpl.this) {
                    // Replaced sockets still reach the listener's onClose below, though only the
                    // current one resets state.
                    if (webSocket == latest) {
                        reset();
                    }
                }
                if (listener != null) {
                    listener.onClose(code, reason);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                t.printStackTrace();
                synchronized (WebSocketServiceImpl.this) {
                    if (webSocket == latest) {
                        reset();
                    }
                }
                if (listener != null) {
                    // An EOFException is reported to the listener as a normal close with code
                    // CLOSE_NORMAL rather than as an error.
                    if (t instanceof EOFException) {
                        // 服务端关闭连接
                        listener.onClose(WebSocketCloseCodes.CLOSE_NORMAL.getCode(), WebSocketCloseCodes.CLOSE_NORMAL.name());
                    } else {
                        listener.onError(t.getMessage());
                    }
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                // Messages are forwarded from every socket, including ones already replaced.
                if (listener != null) {
                    listener.onMessage(text);
                }
            }
        });
    }

    @Override
    public synchronized void close(int code, String reason) {
        if (latest != null) {
            latest.close(code, reason);
        }
        // Resetting even without a socket clears url, so the next connect is not skipped as a
        // duplicate.
        reset();
    }

    @Override
    public void destroy() {
        // Closes with the going-away code, through the same path as close.
        close(WebSocketCloseCodes.CLOSE_GOING_AWAY.getCode(), WebSocketCloseCodes.CLOSE_GOING_AWAY.name());
    }

    @Override
    public synchronized void send(String text) {
        if (ws != null) {
            ws.send(text);
        }
    }
}
