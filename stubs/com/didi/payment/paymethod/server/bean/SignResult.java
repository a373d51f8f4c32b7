// Stand-in for com.didi.payment.paymethod.server.bean.SignResult, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.paymethod.server.bean;

import java.io.Serializable;

/**
 * The payment service's answer to a sign request: errNo (0 signed, 10608 signed before, 10006 a message,
 * 101 login expired, others failed) and errMsg.
 */
public class SignResult implements Serializable {
    public int errNo;
    public String errMsg;
}
