/*
 * Static helpers that first call WxPayProcessor.init and then use its shared API. init does
 * nothing if it has already set up the API and singleton.
 */
package com.didi.es.psngr.esbase.pay.wxpay;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.OpenWebview;

public class WxPayHelper {

    public static void openWebview(Context context, String appid, String url) {
        WxPayProcessor.init(context, appid);
        OpenWebview.Req req = new OpenWebview.Req();
        req.url = url;
        WxPayProcessor.getApi().sendReq(req);
    }

    public static boolean isInstalled(Context context, String appid) {
        WxPayProcessor.init(context, appid);
        return WxPayProcessor.getApi() != null && WxPayProcessor.getApi().isWXAppInstalled();
    }

    public static boolean isPaySupported(Context context, String appid) {
        WxPayProcessor.init(context, appid);
        String versionName = WxPayProcessor.getWxVersion();
        // Unlike the check inside a payment, an unknown (null) version answers false here. The
        // version must be at least 5.3 by compareVersion, so "5.10" passes and "5.2.9" does not.
        return versionName != null && WxPayProcessor.compareVersion(versionName, "5.3") >= 0;
    }

}
