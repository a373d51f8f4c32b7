package com.didi.didipay.pay.hybird.config;

import android.webkit.WebViewClient;

import com.didi.didipay.pay.hybird.PluginHost;

/**
 * The payment pages' web client: their links open in the host's own web view.
 */
public class PageWebViewClient extends WebViewClient {

    private final PluginHost host;

    public PageWebViewClient(PluginHost host) {
        this.host = host;
    }
}
