package com.didichuxing.es.comp.pay;

import android.content.Context;

import com.didi.es.main.AppConfig;
import com.didi.es.psngr.esbase.pay.wxpay.WxPayProcessor;

/**
 * Sets up payment with the application: the context that the pay helpers create their clients
 * with, whether payments go to the production environment, and the app's WeChat pay processor (as
 * the start-up delegate does).
 */
public class PayInitializer {
    private static Context context;
    private static boolean online = true;

    public static void init(Context c, boolean isOnline) {
        context = c.getApplicationContext();
        online = isOnline;
        WxPayProcessor.init(context, AppConfig.WX_APP_ID);
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isOnline() {
        return online;
    }
}
