package com.didi.onehybrid.container;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress through the web view.
 */
public class FusionWebChromeClient extends WebChromeClient {

    private final FusionWebView mWebView;

    public FusionWebChromeClient(FusionWebView webView) {
        mWebView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100) {
            mWebView.hiddenLoadProgress();
        } else {
            mWebView.showLoadProgress(newProgress);
        }
    }

    /**
     * The file chooser of old web views; without a chooser the page gets no file.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMsg.onReceiveValue(null);
    }
}
