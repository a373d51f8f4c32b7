package com.didi.onekeyshare.channel;

/**
 * The share channel to QQ, by the platform name that shares to it carry.
 */
public class QqChannel {
    public static final String PLATFORM_NAME = "QQ";
}
