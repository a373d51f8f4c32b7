// Stand-in for com.didi.sdk.push.manager.DPushBody: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push.manager;

/**
 * The content of one push that DPushManager hands to listeners.
 */
public class DPushBody {

    private final byte[] data;

    public DPushBody(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
