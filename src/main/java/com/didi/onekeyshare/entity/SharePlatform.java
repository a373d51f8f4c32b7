package com.didi.onekeyshare.entity;

import cn.sharesdk.onekeyshare.R;

/**
 * The places a share can go, each with the name that channels claim it by and the string
 * resource of its label.
 */
public enum SharePlatform {
    UNKNOWN("UNKNOWN", R.string.oks_platform_unknown),
    WXCHAT_PLATFORM("WECHAT_FRIENDS", R.string.oks_platform_wechat),
    SYSTEM_MESSAGE("SYSTEM_MESSAGE", R.string.oks_platform_message),
    WEIBO_PLATFORM("SINA_WEIBO", R.string.oks_platform_weibo),
    DINGD_DING_PLATFORM("DINGDING", R.string.oks_platform_dingding);

    private final String mPlatformName;
    private final int mAlias;

    SharePlatform(String platformName, int alias) {
        mPlatformName = platformName;
        mAlias = alias;
    }

    public String platformName() {
        return mPlatformName;
    }

    /**
     * The string resource of the platform's label.
     */
    public int alias() {
        return mAlias;
    }
}
