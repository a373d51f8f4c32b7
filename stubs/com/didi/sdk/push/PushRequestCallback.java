// Stand-in for com.didi.sdk.push.PushRequestCallback: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push;

public interface PushRequestCallback {

    /**
     * How sending a request ended; retCode 0 is sent.
     */
    void onRequest(CallbackInfo info);

    class CallbackInfo {
        public int msgType;
        public int retCode;
        public byte[] seqId;
    }
}
