package com.didi.didipay.pay.hybird.config;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.didi.didipay.pay.hybird.PluginHost;

/**
 * Takes the page's bridge calls, which arrive as prompts naming an adapter, to the host's
 * adapters; any other prompt is the web view's own.
 */
public class PageChromeClient extends WebChromeClient {

    private final PluginHost host;

    public PageChromeClient(PluginHost host) {
        this.host = host;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        String answer = host.getJSAdapter().invoke(message, defaultValue);
        if (answer == null) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        result.confirm(answer);
        return true;
    }
}
