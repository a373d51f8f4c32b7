/*
 * Base for outside push listeners. Channel and payload type are fixed at construction, and
 * subclasses supply the push service and the handling.
 */
package com.didi.es.psngr.esbase.push.out.listener;

import com.didi.es.psngr.esbase.push.out.model.PushMessage;
import com.didi.es.push.model.PushType;

/**
 * Hears the outside pushes of one push service, channel and payload type.
 */
public abstract class OutPushListener<T> {

    private final int channel;
    /**
     * PushSender matches this number against the incoming text through String.valueOf, so 12
     * matches "12" but not "012".
     */
    private final int payloadType;

    public OutPushListener(int channel, int payloadType) {
        this.channel = channel;
        this.payloadType = payloadType;
    }

    public int getChannel() {
        return channel;
    }

    public int getPayloadType() {
        return payloadType;
    }

    public abstract PushType getPushType();

    public abstract void onReceive(PushMessage<T> message);
}
