package com.didi.onekeyshare.channel;

/**
 * The share channel to 微信好友, by the platform name that shares to it carry.
 */
public class WechatAppmsgChannel {
    public static final String PLATFORM_NAME = "Wechat";
}
