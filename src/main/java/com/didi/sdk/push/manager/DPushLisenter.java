package com.didi.sdk.push.manager;

/**
 * Hears the pushes of one channel, and of one topic of it.
 */
public interface DPushLisenter {

    DPushType pushType();

    void pushBody(DPushBody body);

    String topic();
}
