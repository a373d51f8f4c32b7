// Stand-in for com.didi.sdk.push.manager.PushCallback: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push.manager;

/**
 * How sending a push message ended; retCode 0 is sent.
 */
public interface PushCallback {

    void onCallback(int retCode, byte[] seqId);
}
