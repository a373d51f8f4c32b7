/*
 * Only records the url given to open for getUrl; it starts no navigation, never calls the
 * callback, and close does nothing.
 */
package com.didi.payment.base.router.core;

import android.content.Context;

import java.util.Map;

public class NativeRouter implements Router {


    private String url;

    @Override
    public void open(Context ctx, String url, Map<String, Object> params, RouteCallback cb) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void close() {

    }
}
