package com.didi.didipay.pay.model.pay;

import java.io.Serializable;
import java.util.Map;

/**
 * What the app hands to a payment SDK page: which page, the user's token and extra values.
 */
public class DDPSDKPageParams implements Serializable {

    public PageType pageType;

    public String token;

    public Map<String, String> extInfo;
}
