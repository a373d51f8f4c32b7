// Stand-in for com.didi.payment.base.net.HttpError, outside code that the first commit's files call: why a payment request failed.
package com.didi.payment.base.net;

public class HttpError {
    public int errCode;
    public String errMsg;

    public HttpError(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
