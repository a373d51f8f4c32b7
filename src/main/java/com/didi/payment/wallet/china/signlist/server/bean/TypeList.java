package com.didi.payment.wallet.china.signlist.server.bean;

import java.io.Serializable;

/** One withhold type: selected is "1" for the chosen one, "0" otherwise. */
public class TypeList implements Serializable {
    public int channelId;
    public String signScene;
    public String selected;
}
