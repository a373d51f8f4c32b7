/*
 * WX channel constants: the package name getAppVersion queries, two version-name strings, and
 * primary and second app ids.
 */
package com.didi.payment.thirdpay.channel.wx;

public class WXPayConstants {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static final String VERSION_NAME_5 = "5.0";
    public static final String VERSION_NAME_6_2 = "6.2";

    //微信支付的APP_ID
    public static final String APP_ID = "YOUR_WX_APP_ID";

    public static final String SECOND_APP_ID = "YOUR_WX_SECOND_APP_ID";
}
