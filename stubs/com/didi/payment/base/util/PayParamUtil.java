// Stand-in for the payment SDK's parameter helper: the stored payment parameters (token, ...), and the
// logout of an expired login.
package com.didi.payment.base.util;

import android.app.Activity;
import android.content.Context;

import com.didi.payment.base.utils.PayCommonUtil;
import com.didi.payment.base.utils.PayUserUtil;

public class PayParamUtil {

    public static String getParam(Context context, String key) {
        return PayCommonUtil.getStoredValue(context, key);
    }

    public static void handleLoginExpired(Activity activity) {
        PayUserUtil.logout(activity);
        activity.finish();
    }
}
