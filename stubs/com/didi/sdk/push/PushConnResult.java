// Stand-in for com.didi.sdk.push.PushConnResult: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push;

/**
 * How opening the long connection ended; retCode 0 is connected.
 */
public class PushConnResult {

    private final int retCode;
    private final int subCode;

    public PushConnResult(int retCode, int subCode) {
        this.retCode = retCode;
        this.subCode = subCode;
    }

    public int getRetCode() {
        return retCode;
    }

    public int getSubCode() {
        return subCode;
    }
}
