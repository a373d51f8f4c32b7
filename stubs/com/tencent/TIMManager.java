// Stand-in for the Tencent IM SDK's manager. Signed in, it sends the user's messages to the IM
// service (stubs/server's im.example, reached through es.server.override) and fetches those sent to
// the user every few seconds, keeps them by conversation and tells MessageEvent's observers.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.es.psngr.esbase.http.HttpConfig;
import com.tencent.qcloud.presentation.event.MessageEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TIMManager {
    private static final String SERVICE = "https://im.example/im/";
    private static final long SYNC_MS = 3000;
    private static final TIMManager instance = new TIMManager();
    private final List<TIMConversation> conversations = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService network = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "tim");
        thread.setDaemon(true);
        return thread;
    });
    private final Runnable syncAgain = this::sync;
    private TIMOfflinePushListener offlinePushListener;
    private TIMLogLevel logLevel = TIMLogLevel.INFO;
    private Context context;
    private String identifier;
    private String userSig;
    private long lastSeq;

    public static TIMManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The level is only stored and read back; this stub writes no log, unlike the IM SDK, where it
     * sets how much the SDK logs.
     */
    public void setLogLevel(TIMLogLevel level) {
        logLevel = level;
    }

    public TIMLogLevel getLogLevel() {
        return logLevel;
    }

    /**
     * The listener is kept but never called by this stub, unlike the IM SDK, which hands it
     * offline push notifications.
     */
    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    /** Signs in; an empty identifier or signature fails. Signed in, the user's messages come in. */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            if (callBack != null) {
                callBack.onError(6013, "not signed in");
            }
            return;
        }
        boolean other = !identifier.equals(this.identifier);
        this.identifier = identifier;
        this.userSig = userSig;
        if (other) {
            synchronized (this) {
                conversations.clear();
            }
            lastSeq = 0;
        }
        // Success is reported at once on the caller's thread and the signature goes unchecked,
        // unlike the IM SDK, which verifies the sign-in with its server and answers later.
        if (callBack != null) {
            callBack.onSuccess();
        }
        sync();
    }

    public String getLoginUser() {
        return identifier;
    }

    public void logout(TIMCallBack callBack) {
        identifier = null;
        userSig = null;
        main.removeCallbacks(syncAgain);
        synchronized (this) {
            conversations.clear();
        }
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public synchronized TIMConversation getConversation(String peer) {
        for (TIMConversation conversation : conversations) {
            if (conversation.getPeer().equals(peer)) {
                return conversation;
            }
        }
        TIMConversation conversation = new TIMConversation(peer);
        conversations.add(conversation);
        return conversation;
    }

    public synchronized List<TIMConversation> getConversionList() {
        return new ArrayList<>(conversations);
    }

    /** Fetches the messages sent to the user since the last one, then again in a few seconds. */
    public void sync() {
        // Messages arrive here by polling the service every SYNC_MS, unlike the IM SDK, which
        // receives them over its own connection.
        main.removeCallbacks(syncAgain);
        final String id = identifier;
        final String sig = userSig;
        final long since = lastSeq;
        if (id == null) {
            return;
        }
        network.execute(() -> {
            JSONObject answer = call("sync", "identifier", id, "sig", sig, "since", String.valueOf(since));
            main.post(() -> {
                if (!id.equals(identifier)) {
                    return;
                }
                JSONArray received = answer == null ? null : answer.optJSONArray("messages");
                for (int i = 0; received != null && i < received.length(); i++) {
                    JSONObject message = received.optJSONObject(i);
                    lastSeq = Math.max(lastSeq, message.optLong("seq"));
                    deliver(getConversation(message.optString("from")),
                            new TIMMessage(message.optString("text"), message.optLong("time"), false));
                }
                main.postDelayed(syncAgain, SYNC_MS);
            });
        });
    }

    void send(TIMConversation conversation, String text, TIMCallBack callBack) {
        final String id = identifier;
        if (id == null) {
            if (callBack != null) {
                callBack.onError(6013, "not signed in");
            }
            return;
        }
        final String sig = userSig;
        network.execute(() -> {
            JSONObject answer = call("send", "identifier", id, "sig", sig, "to", conversation.getPeer(), "text", text);
            main.post(() -> {
                if (answer == null || answer.optInt("errcode", -1) != 0) {
                    if (callBack != null) {
                        callBack.onError(answer == null ? 6012 : answer.optInt("errcode"),
                                answer == null ? "network" : answer.optString("errmsg"));
                    }
                    return;
                }
                deliver(conversation, new TIMMessage(text, answer.optJSONObject("message").optLong("time"), true));
                if (callBack != null) {
                    callBack.onSuccess();
                }
            });
        });
    }

    private void deliver(TIMConversation conversation, TIMMessage message) {
        conversation.add(message);
        MessageEvent.getInstance().onNewMessage(message);
    }

    /** Posts the form to the IM service; null when it can't be reached. */
    private static JSONObject call(String path, String... params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < params.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(HttpConfig.resolveUrl(SERVICE + path)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
