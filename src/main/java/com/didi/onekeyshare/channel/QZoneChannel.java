package com.didi.onekeyshare.channel;

/**
 * The share channel to QQ 空间, by the platform name that shares to it carry.
 */
public class QZoneChannel {
    public static final String PLATFORM_NAME = "QZone";
}
