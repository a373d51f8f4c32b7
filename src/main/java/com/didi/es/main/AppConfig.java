package com.didi.es.main;

import com.didi.es.biz.common.data.AppConstants;

/**
 * The build's settings: whether it talks to the production servers, and the WeChat app id.
 */
public class AppConfig {
    public static boolean isOnline = true;
    public static final String WX_APP_ID = AppConstants.WX_APP_ID;
}
