// Plain stand-in for the H5 page safety guard SDK (not served): it watches nothing and blocks no
// page, so web pages load as the container asks.
package com.didi.h5safeguard;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class H5SafeGuard {

    public H5SafeGuard(WebView webView) {
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    public void checkRequest(WebResourceRequest request) {
    }

    public void interceptRequest(WebView webView, WebResourceRequest request) {
    }
}
