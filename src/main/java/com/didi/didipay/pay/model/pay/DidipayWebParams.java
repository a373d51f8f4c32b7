package com.didi.didipay.pay.model.pay;

import java.io.Serializable;

/**
 * What the payment web page opens: the page, its address and the user's ticket.
 */
public class DidipayWebParams implements Serializable {

    public PageType pageType;

    public String url;

    public String ticket;
}
