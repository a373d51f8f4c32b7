/*
 * Holds app-wide string constants: a product code and a WeChat app id.
 */
package com.didi.es.biz.common;

public class AppConstants {

    public static final String PRODUCT_CODE = "10004";

    //微信appId
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

}
