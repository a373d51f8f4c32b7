// Stand-in for com.didi.payment.wallet.china.signlist.server.bean.SignInfo, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.server.bean;

/** One payment channel of the sign list and its password-free sign state. */
public class SignInfo extends BaseResponse {
    public int channelId;
    public String signScene;
    public String title;
    /** 0 not signed, 1 signed, 4 signed with password-free closed. */
    public int signStatus;
    public int defaultFlag;
    public int upgradeChannelId;
    public String upgradeSignScene;
    public withholdTypeOptions withholdTypeOptions;
}
