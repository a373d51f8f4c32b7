// Stand-in for com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.wallet.china.signlist.server.bean;

import java.util.ArrayList;

/**
 * The family pay page's state from the wallet server: its title and notice, the channels to pick from and the
 * texts of its two buttons.
 */
public class FamilySignStatus extends BaseResponse {
    public String title;
    public String noticeMsg;
    public ArrayList<FamilySignInfo> channelList;
    public ButtonInfo leftButton;
    public ButtonInfo rightButton;

    /** A button of the page: its text. */
    public static class ButtonInfo implements java.io.Serializable {
        public String value;
    }
}
