package com.didi.payment.paymethod.server.bean;

import java.io.Serializable;

/**
 * The payment service's answer to a cancel-sign request: errNo (0 cancelled) and errMsg.
 */
public class SignCancelResult implements Serializable {
    public int errNo;
    public String errMsg;
}
