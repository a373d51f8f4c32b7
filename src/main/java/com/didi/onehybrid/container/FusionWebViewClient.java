package com.didi.onehybrid.container;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Puts the bridge script into each page as it loads, and hands the page's events on to a plain
 * client that the app may set.
 */
public class FusionWebViewClient extends WebViewClient {

    private final HybridableContainer mContainer;
    private WebViewClient mWebViewClient;

    public FusionWebViewClient(HybridableContainer container) {
        mContainer = container;
    }

    public void setWebviewClient(WebViewClient webViewClient) {
        mWebViewClient = webViewClient;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        injectBridge(view);
        if (mWebViewClient != null) {
            mWebViewClient.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        injectBridge(view);
        if (mWebViewClient != null) {
            mWebViewClient.onPageFinished(view, url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (mWebViewClient != null) {
            mWebViewClient.onLoadResource(view, url);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mWebViewClient != null) {
            mWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mWebViewClient != null && mWebViewClient.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (mWebViewClient != null) {
            WebResourceResponse response = mWebViewClient.shouldInterceptRequest(view, request);
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    private void injectBridge(WebView view) {
        FusionWebView webView = mContainer.getWebView();
        if (webView != null && webView == view) {
            view.evaluateJavascript(webView.getJavascriptBridge().getBridgeScript(), null);
        }
    }
}
