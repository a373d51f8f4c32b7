// Stand-in for com.didi.payment.wallet.china.signlist.server.bean.TypeList, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.server.bean;

import java.io.Serializable;

/** One withhold type: selected is "1" for the chosen one, "0" otherwise. */
public class TypeList implements Serializable {
    public int channelId;
    public String signScene;
    public String selected;
}
