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
