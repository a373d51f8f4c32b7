package com.didi.payment.base.view.webview;

import java.io.Serializable;

/**
 * The page that the payment module's web page opens.
 */
public class WebModel implements Serializable {
    public String url;
}
