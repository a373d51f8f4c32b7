// Stand-in for com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.server.bean;

import java.io.Serializable;

/**
 * A pay channel that a family member's rides may be paid with: its id, whether it is the default, its sign
 * status, and whether the user picked it on the page.
 */
public class FamilySignInfo implements Serializable {
    public int channelid;
    public int defaultFlag;
    public int status;
    public boolean isSelect;
}
