package com.didi.es.biz.common.pay;

import android.app.Application;
import android.preference.PreferenceManager;

import com.didichuxing.es.comp.pay.PayInitializer;

/**
 * Readies payment before a WeChat payment or after the legal notice is accepted, and remembers the
 * last pay style the user paid with.
 */
public class PayStyleHelper {
    private static final String KEY_PAY_STYLE = "es_last_pay_style";
    private static final String PAY_STYLE_WX = "wxpay";

    /** Sets payment up with the application, keeping the environment it was set up for. */
    public static void init(Application application) {
        if (application != null) {
            PayInitializer.init(application, PayInitializer.isOnline());
        }
    }

    public static void recordWxPay(Application application) {
        if (application != null) {
            PreferenceManager.getDefaultSharedPreferences(application).edit().putString(KEY_PAY_STYLE, PAY_STYLE_WX).apply();
        }
    }
}
