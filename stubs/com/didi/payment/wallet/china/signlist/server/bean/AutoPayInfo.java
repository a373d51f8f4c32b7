// Stand-in for com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.server.bean;

import java.io.Serializable;

/** An automatic payment switch of the sign list. */
public class AutoPayInfo implements Serializable {
    public String id;
    public boolean closed;
}
