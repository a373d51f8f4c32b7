// Stand-in for com.didi.payment.thirdpay.util.WxInstallTips, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.payment.thirdpay.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user that WeChat is not installed.
 */
public class WxInstallTips {

    public static void show(Context context) {
        if (context != null) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
        }
    }
}
