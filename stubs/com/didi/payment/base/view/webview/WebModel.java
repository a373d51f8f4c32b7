// Stand-in for com.didi.payment.base.view.webview.WebModel, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.base.view.webview;

import java.io.Serializable;

/**
 * The page that the payment module's web page opens.
 */
public class WebModel implements Serializable {
    public String url;
    public String title;
}
