// Stand-in for com.didi.payment.wallet.china.signlist.server.bean.PromptInfo, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.server.bean;

import java.io.Serializable;

/** The prompt shown once above the sign list. */
public class PromptInfo implements Serializable {
    public String message;
    public String iconUrl;
}
