package com.didi.biz.web.widget;

import android.webkit.WebView;

/**
 * The bridge under the name the web fragment uses; see {@link JavascriptBridge}.
 */
public class JsBridge extends JavascriptBridge {

    protected JsBridge(WebView webView) {
        super(webView);
    }

    /** Registers the built-in handlers. */
    public void attach() {
        init();
    }

    /** A bridge for the page in the view, with its built-in handlers. */
    public static JsBridge attach(WebView webView) {
        JsBridge bridge = new JsBridge(webView);
        bridge.init();
        return bridge;
    }
}
