package com.didi.payment.wallet.china.signlist.server.bean;

import java.io.Serializable;

/** Wallet server answer: errNo 0 is success, errMsg tells why not. */
public class BaseResponse implements Serializable {
    public int errNo;
    public String errMsg;
}
