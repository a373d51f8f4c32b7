package com.didi.onekeyshare.channel;

import com.didi.es.biz.common.data.AppConstants;

/**
 * The WeChat app id the share channels fall back on when the manifest names none.
 */
public final class WeChatAppKeys {

    public static final String DEFAULT_APP_ID = AppConstants.WX_APP_ID;

    private WeChatAppKeys() {
    }
}
