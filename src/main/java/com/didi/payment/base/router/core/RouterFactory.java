/*
 * Chooses a Router by url prefix, testing the prefixes in a fixed order; url must be non-null.
 */
package com.didi.payment.base.router.core;

/**
 *         路由分发器，通过链接来决定使用通道
 */
public class RouterFactory {
    public final Router create(String url) {
        //bundle
        if (url.startsWith("njbundle")) {
            return createBundleRouter();
        }
        //WebView
        if (url.startsWith("http") || url.startsWith("https")) {
            return createWebRouter();
        }
        //Native
        if (url.startsWith("native") || url.startsWith("upbundle")) {
            return createNativeRouter();
        }
        // Only this exact prefix gets the refresh router; other onetravel urls, like anything else
        // unmatched, fall through to IntentRouter.
        if(url.startsWith("onetravel://router/cxyx/web")){
            return new CxyxRefreshRouter();
        }
        return new IntentRouter();
    }

    protected Router createBundleRouter() {
        return new BundleRouter();
    }

    protected Router createWebRouter() {
        return new WebRouter();
    }

    protected Router createNativeRouter() {
        return new NativeRouter();
    }

}
