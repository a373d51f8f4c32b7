// Stand-in for com.didi.sdk.push.PushClient: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push;

import android.util.Log;

import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;
import com.squareup.wire.Wire;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's side of the push long connection: hands each message the connection delivers to the
 * listeners of its key, and sends requests on it. The connection itself belongs to the push
 * engine, a native library that is not here: the client stays disconnected, a request fails at
 * once with RET_NOT_CONNECTED, and messages come in only through onReceive, where the engine
 * hands them over.
 */
public class PushClient {

    private static final String TAG = "PushClient";

    /**
     * What sendRequest returns, and its callback reports, without a connection.
     */
    public static final int RET_NOT_CONNECTED = -1;

    private static final PushClient CLIENT = new PushClient();

    private final Map<Long, Set<PushReceiveListener>> listeners = new ConcurrentHashMap<>();
    private final AtomicLong sequence = new AtomicLong();

    private PushClient() {
    }

    public static PushClient getClient() {
        return CLIENT;
    }

    /**
     * A listener registered twice for one key hears each message once.
     */
    public void registerMessageListener(PushKey key, PushReceiveListener listener) {
        if (key == null || listener == null) {
            return;
        }
        Set<PushReceiveListener> set = listeners.get(key.generateKey());
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            Set<PushReceiveListener> old = ((ConcurrentHashMap<Long, Set<PushReceiveListener>>) listeners)
                    .putIfAbsent(key.generateKey(), set);
            if (old != null) {
                set = old;
            }
        }
        set.add(listener);
    }

    public boolean isConnected() {
        return false;
    }

    /**
     * Gives the request the next sequence id, written to its seqIdOut lowest byte first, and
     * reports at once, to the callback as well, that there is no connection to send it on.
     */
    public int sendRequest(PushRequest request, PushRequestCallback callback) {
        long seq = sequence.incrementAndGet();
        byte[] seqId = request.getSeqIdOut() != null ? request.getSeqIdOut() : new byte[8];
        for (int i = 0; i < seqId.length && i < 8; i++) {
            seqId[i] = (byte) (seq >>> (8 * i));
        }
        Log.w(TAG, "no push connection, request " + seq + " of type " + request.getMsgType() + " not sent");
        if (callback != null) {
            PushRequestCallback.CallbackInfo info = new PushRequestCallback.CallbackInfo();
            info.msgType = request.getMsgType();
            info.retCode = RET_NOT_CONNECTED;
            info.seqId = seqId;
            callback.onRequest(info);
        }
        return RET_NOT_CONNECTED;
    }

    /**
     * A message from the connection. An app push message is parsed and goes to the listeners of
     * its payload type; any other message goes, as its bytes, to the listeners of its message type.
     * An app push message that doesn't parse is dropped.
     */
    public void onReceive(int msgType, byte[] data, byte[] seqId) {
        long key;
        PushResponse response;
        if (msgType == MsgType.kMsgTypeAppPushMessageReq.getValue()) {
            PushMsg msg;
            try {
                msg = new Wire().parseFrom(data, PushMsg.class);
            } catch (Exception e) {
                Log.w(TAG, "app push message dropped: " + e);
                return;
            }
            key = Utils.msgTypeAndpushType2Key(msgType, Wire.get(msg.type, PushMsg.DEFAULT_TYPE));
            response = new PushMsgResponse.Builder().msgType(msgType).seqId(seqId).pushMsg(msg).build();
        } else {
            key = msgType;
            response = new ByteArrayPushResponse.Builder().msgType(msgType).seqId(seqId).originData(data).build();
        }
        Set<PushReceiveListener> set = listeners.get(key);
        if (set != null) {
            for (PushReceiveListener listener : set) {
                listener.onReceive(response);
            }
        }
    }
}
