// Stand-in for com.didi.sdk.push.manager.DPushLisenter: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push.manager;

/**
 * Hears the pushes of one channel, and of one topic of it.
 */
public interface DPushLisenter {

    DPushType pushType();

    void pushBody(DPushBody body);

    String topic();
}
