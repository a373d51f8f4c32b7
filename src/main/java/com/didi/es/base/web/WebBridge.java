package com.didi.es.base.web;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The web page's bridge as the car pages register their handlers on it: a named handler gets the
 * call's params and gives the answer the page receives.
 */
public class WebBridge extends JavascriptBridge {

    /** A handler that answers under either name: onCall, or handle as the bridge calls it. */
    public interface WebBridgeCallback extends HandlerCallback {
        default String onCall(JSONObject data) {
            return null;
        }

        @Override
        default String handle(JSONObject args) {
            return onCall(args);
        }
    }

    public WebBridge(WebView webView) {
        super(webView);
    }

    public void register(String name, WebBridgeCallback callback) {
        registerHandler(name, callback);
    }
}
