package com.didi.payment.wallet.china.signlist.server.bean;

import java.io.Serializable;

/** The prompt shown once above the sign list. */
public class PromptInfo implements Serializable {
    public String message;
    public String iconUrl;
}
