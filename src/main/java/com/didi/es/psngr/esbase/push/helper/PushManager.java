package com.didi.es.psngr.esbase.push.helper;

import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.push.PushReceiveListener;
import com.didi.sdk.push.PushRequest;
import com.didi.sdk.push.PushRequestCallback;
import com.didi.sdk.push.PushResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One receiver per app push payload type over the push client: a type has a receiver from
 * registerReceiver until unregisterReceiver, and a second registration replaces the first.
 * Requests go out on the client's connection.
 */
public final class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private final Map<Integer, PushReceiveListener> receivers = new ConcurrentHashMap<>();
    /** Payload types the client already forwards to this manager; the client can't forget one. */
    private final Map<Integer, Boolean> hooked = new ConcurrentHashMap<>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean isRegistered(int payloadType) {
        return receivers.containsKey(payloadType);
    }

    public void registerReceiver(final int payloadType, PushReceiveListener listener) {
        if (listener == null) {
            return;
        }
        receivers.put(payloadType, listener);
        if (hooked.put(payloadType, Boolean.TRUE) == null) {
            PushClient.getClient().registerMessageListener(PushKey.Creator.createAppPushMsgKey(payloadType),
                    new PushReceiveListener() {
                        @Override
                        public void onReceive(PushResponse response) {
                            PushReceiveListener current = receivers.get(payloadType);
                            if (current != null) {
                                current.onReceive(response);
                            }
                        }
                    });
        }
    }

    public void unregisterReceiver(int payloadType) {
        receivers.remove(payloadType);
    }

    /** What the client returns: 0 when sent, a negative code when not. */
    public int sendRequest(PushRequest request, PushRequestCallback callback) {
        if (request == null) {
            return PushClient.RET_NOT_CONNECTED;
        }
        return PushClient.getClient().sendRequest(request, callback);
    }
}
