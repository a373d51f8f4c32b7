// Stand-in for com.didi.payment.paymethod.server.bean.SignStatus, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.paymethod.server.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The payment service's sign status: errNo (0 is success, 101 login expired), errMsg and each channel's sign texts.
 */
public class SignStatus implements Serializable {
    public int errNo;
    public String errMsg;
    public ArrayList<SignInfo> signInfoArrayList;
}
