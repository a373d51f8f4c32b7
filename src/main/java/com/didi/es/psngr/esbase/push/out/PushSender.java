package com.didi.es.psngr.esbase.push.out;

import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.push.out.listener.OutPushListener;
import com.didi.es.psngr.esbase.push.out.model.PushMessage;
import com.didi.es.psngr.esbase.push.out.model.PushPayload;
import com.didi.es.push.model.PushType;

/**
 * Hands an outside push to the listeners registered with {@link OutPushManager} for its push
 * service, channel and payload type; each gets the payload's data.
 */
public class PushSender {

    private static final PushSender instance = new PushSender();

    public static PushSender getInstance() {
        return instance;
    }

    /**
     * @param msgId the push's message id, when the push service gave one
     * @return how many listeners got the push
     */
    @SuppressWarnings("unchecked")
    public int send(PushType pushType, int channel, String payloadType, String msgId, PushPayload payload) {
        int delivered = 0;
        for (OutPushListener<?> listener : OutPushManager.getListeners()) {
            if (listener.getPushType() == pushType && listener.getChannel() == channel
                    && String.valueOf(listener.getPayloadType()).equals(payloadType)) {
                ((OutPushListener<String>) listener).onReceive(new PushMessage<>(pushType, payload == null ? null : payload.getData()));
                delivered++;
            }
        }
        TraceLogger.log("PushSender", "send", "payloadType=" + payloadType + ",msgId=" + msgId + ",delivered=" + delivered);
        return delivered;
    }
}
