/*
 * String constants for QQ wallet setup; CALLBACK_SCHEME is a literal, so editing APP_ID requires
 * editing it to match.
 */
package com.didi.payment.thirdpay.channel.qq;

public class QQPayConstants {

    //QQ支付的URL_SCHEME
    public static final String URL_SCHEME = "qwalletpay";

    //QQ支付的APP_ID
    public static final String APP_ID = "YOUR_QQ_APP_ID";

    //QQ支付的CALLBACK_SCHEME：URL_SCHEME+APP_ID
    public static final String CALLBACK_SCHEME = "qwalletpayYOUR_QQ_APP_ID";
}
