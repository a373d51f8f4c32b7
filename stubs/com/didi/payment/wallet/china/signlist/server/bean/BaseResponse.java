// Stand-in for com.didi.payment.wallet.china.signlist.server.bean.BaseResponse, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.server.bean;

import java.io.Serializable;

/** Wallet server answer: errNo 0 is success, errMsg tells why not. */
public class BaseResponse implements Serializable {
    public int errNo;
    public String errMsg;
}
