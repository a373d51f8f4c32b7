// Stand-in for com.didi.payment.base.net.PayBaseResponse, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.base.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The pay server's reply: errno 0 is success, else errmsg tells why.
 */
public class PayBaseResponse implements Serializable {

    @SerializedName("errno")
    public int errNo;

    @SerializedName("errmsg")
    public String errMsg;
}
