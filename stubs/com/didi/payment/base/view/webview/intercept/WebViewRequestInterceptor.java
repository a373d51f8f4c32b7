// Stand-in for the payment SDK's web page interceptor: whether the page takes an address itself instead of loading it.
package com.didi.payment.base.view.webview.intercept;

import android.webkit.WebView;

public interface WebViewRequestInterceptor {
    boolean shouldIntercept(WebView view, String url);
}
