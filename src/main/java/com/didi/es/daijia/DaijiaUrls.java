package com.didi.es.daijia;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.es.biz.common.WebUrls;
import com.didi.es.fw.fusion.EsFusionWebActivity;

/**
 * The designated-driver (daijia) pages: an order's detail opens as a web page of the company-car
 * site.
 */
public class DaijiaUrls {

    public static String getDetailUrl(String orderId) {
        return WebUrls.esBaseUrl + "/daijia/order/detail?oid=" + orderId;
    }

    public static void jumpToDaijiaDetailPage(Activity activity, String orderId) {
        if (activity == null || TextUtils.isEmpty(orderId)) {
            return;
        }
        EsFusionWebActivity.launch(activity, getDetailUrl(orderId), "");
    }
}
