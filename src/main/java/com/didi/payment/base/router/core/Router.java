/*
 * Contract for one navigation channel: open navigates to url and reports through RouteCallback,
 * getUrl returns the opened url, and close releases what open registered.
 */
package com.didi.payment.base.router.core;

import android.content.Context;

import java.util.Map;

/**
 * 路由接口，支持Native，Web，跳转路由
 */
public interface Router {

    String INTENT_FLAG = "INTENT_FLAG";
    String URL_TYPE = "URL_TYPE";
    String REQ_CODE = "REQ_CODE";

    String COUPON = "COUPON";
    String CMB = "CMB";
    String ENTERPRISE = "ENTERPRISE";

    void open(Context ctx, String url, Map<String, Object> params, RouteCallback cb);

    String getUrl();

    void close();
}
