package com.didi.onekeyshare.channel;

/**
 * The share channel to 微信朋友圈, by the platform name that shares to it carry.
 */
public class WechatTimelineChannel {
    public static final String PLATFORM_NAME = "WechatMoments";
}
