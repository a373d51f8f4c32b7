// Stand-in for com.didi.payment.paymethod.server.bean.SignCancelResult, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.paymethod.server.bean;

import java.io.Serializable;

/**
 * The payment service's answer to a cancel-sign request: errNo (0 cancelled) and errMsg.
 */
public class SignCancelResult implements Serializable {
    public int errNo;
    public String errMsg;
}
