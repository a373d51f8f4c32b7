// Stand-in for the third-party pay SDK's channel factory (billing, not rebuilt): the app's WeChat
// channel, and an Alipay channel that asks the system whether Alipay is installed and hands it the
// bind address as a link (nothing is paid or bound here).
package com.didi.payment.thirdpay.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.didi.payment.thirdpay.channel.wx.WXPayChannel;

public class PayManager {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static WxApi getWxApi(Context context) {
        return new WXPayChannel(context);
    }

    public static AlipayApi getAlipayApi(final Context context) {
        return new AlipayApi() {
            @Override
            public boolean isAlipayInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public void openBindUrl(Activity activity, String bindUrl) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bindUrl)));
            }
        };
    }
}
