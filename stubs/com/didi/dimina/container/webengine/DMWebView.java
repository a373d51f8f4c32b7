// Stand-in for the Dimina mini-program engine's page web view: an Android WebView and the height of its content.
package com.didi.dimina.container.webengine;

import android.content.Context;
import android.webkit.WebView;

public class DMWebView {

    private final WebView webView;

    public DMWebView(Context context) {
        webView = new WebView(context);
    }

    public WebView getWebView() {
        return webView;
    }

    /** The content's height in pixels. */
    public int getWebViewContentHeight() {
        return (int) (webView.getContentHeight() * webView.getResources().getDisplayMetrics().density);
    }
}
