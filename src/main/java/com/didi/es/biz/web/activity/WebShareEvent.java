/*
 * Carries the web view and share platform involved in a share started from a web page to a
 * ShareEventListener. The three action strings name the success, error and cancel outcomes of such
 * a share.
 */
package com.didi.es.biz.web.activity;

import android.webkit.WebView;

import com.didi.onekeyshare.entity.SharePlatform;

public class WebShareEvent {
    public static final String SHARE_SUCCESS_ACTION = "share_event_from_web_success";
    public static final String SHARE_ERROR_ACTION = "share_event_from_web_error";
    public static final String SHARE_CANCEL_ACTION = "share_event_from_web_cancel";
    public WebView webView;
    public SharePlatform platform;

    public WebShareEvent(WebView webView, SharePlatform platform) {
        this.webView = webView;
        this.platform = platform;
    }

    public interface ShareEventListener {
        void onShareEvent(WebShareEvent event);
    }
}
