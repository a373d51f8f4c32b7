package com.bralavan.dimina.bridge.plugin.share;

import cn.sharesdk.onekeyshare.OneKeyShareModel;

import com.didi.onekeyshare.channel.QZoneChannel;
import com.didi.onekeyshare.channel.QqChannel;
import com.didi.onekeyshare.channel.WechatAppmsgChannel;
import com.didi.onekeyshare.channel.WechatTimelineChannel;
import com.didi.onekeyshare.entity.SharePlatform;

/**
 * One button of the share panel: the type the mini program names it by (the channel names that
 * ShareSubJSBridge reports), its label and icon, and the share model it sends.
 */
public class ShareChannel {
    public String type;
    public String name;
    public String icon;
    public String redirectUrl;
    public String phone;
    public String smsMessage;
    public OneKeyShareModel model;

    /** A channel with an empty model for a known type, else null. */
    public static ShareChannel forType(String type) {
        String platformName = platformName(type);
        if (platformName == null) {
            return null;
        }
        ShareChannel channel = new ShareChannel();
        channel.type = type;
        channel.model = new OneKeyShareModel(platformName);
        return channel;
    }

    /** Whether the share panel has a platform for this type. */
    public static boolean isSupported(String type) {
        return toPlatform(type) != null;
    }

    /** The share panel's platform for this type, or null. */
    public static SharePlatform toPlatform(String type) {
        if ("wechat".equals(type)) {
            return SharePlatform.WXCHAT_PLATFORM;
        } else if ("message".equals(type)) {
            return SharePlatform.SYSTEM_MESSAGE;
        } else if ("weibo".equals(type)) {
            return SharePlatform.WEIBO_PLATFORM;
        }
        return null;
    }

    private static String platformName(String type) {
        if ("wechat".equals(type)) {
            return WechatAppmsgChannel.PLATFORM_NAME;
        } else if ("wechat_timeline".equals(type)) {
            return WechatTimelineChannel.PLATFORM_NAME;
        } else if ("qq".equals(type)) {
            return QqChannel.PLATFORM_NAME;
        } else if ("qq_zone".equals(type)) {
            return QZoneChannel.PLATFORM_NAME;
        } else if ("alipay_friends".equals(type)) {
            return "ALIPAY_FRIENDS";
        } else if ("alipay_timeline".equals(type)) {
            return "ALIPAY_TIMELINE";
        } else if ("message".equals(type)) {
            return SharePlatform.SYSTEM_MESSAGE.platformName();
        } else if ("weibo".equals(type)) {
            return SharePlatform.WEIBO_PLATFORM.platformName();
        }
        return null;
    }
}
