// Stand-in for com.didi.payment.auth.api.verify.bean.VerifyBean, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.auth.api.verify.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The payment service's verify page: its title, the pay methods (cash and online) with their channels, and the
 * channel chosen by default.
 */
public class VerifyBean implements Serializable {
    public String title;
    public int defaultChannel;
    public List<MethodBean> payMethods;

    /** A pay method: its title, description, button text and its channels. */
    public static class MethodBean implements Serializable {
        public String title;
        public String desc;
        public String btnMsg;
        public List<ChannelBean> payChannelList;
    }

    /** A pay channel: its id, name and icon. */
    public static class ChannelBean implements Serializable {
        public int channelID;
        public String channelName;
        public String icon;
    }
}
