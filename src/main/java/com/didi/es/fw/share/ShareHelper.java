package com.didi.es.fw.share;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.es.biz.ui.share.ShareModel;
import com.didi.onekeyshare.ShareBuilder;
import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shares a {@link ShareModel}: the share panel lists the platforms its channel string names, or a
 * single platform is shared to at once.
 *
 * <p>A channel string lists platform codes separated by "|": 1 WeChat friends, 7 text message,
 * 15 DingDing, 4 Weibo. An empty string offers WeChat friends and text message.
 */
public final class ShareHelper {

    static final String DEFAULT_CHANNELS = "1|7";

    private ShareHelper() {
    }

    static SharePlatform platformOf(String code) {
        switch (code.trim()) {
            case "1":
                return SharePlatform.WXCHAT_PLATFORM;
            case "4":
                return SharePlatform.WEIBO_PLATFORM;
            case "7":
                return SharePlatform.SYSTEM_MESSAGE;
            case "15":
                return SharePlatform.DINGD_DING_PLATFORM;
            default:
                return SharePlatform.UNKNOWN;
        }
    }

    /** One panel entry for each platform the channel string names, each with the model's content. */
    static ArrayList<OneKeyShareInfo> toShareInfos(ShareModel model, String channels, int shareType) {
        ArrayList<OneKeyShareInfo> infos = new ArrayList<>();
        String list = TextUtils.isEmpty(channels) ? DEFAULT_CHANNELS : channels;
        for (String code : list.split("\\|")) {
            SharePlatform platform = platformOf(code);
            if (platform == SharePlatform.UNKNOWN) {
                continue;
            }
            OneKeyShareInfo info = new OneKeyShareInfo();
            info.platform = platform;
            info.title = model.mTitle;
            info.content = model.mContent;
            info.url = model.mH5Url;
            info.imageUrl = TextUtils.isEmpty(model.mImageUrl) ? model.mIconUrl : model.mImageUrl;
            info.smsMessage = TextUtils.isEmpty(model.mH5Url) ? model.mContent : model.mContent + " " + model.mH5Url;
            info.extra = new HashMap<>();
            info.extra.put("share_type", String.valueOf(shareType));
            infos.add(info);
        }
        return infos;
    }

    public static void showShareDialog(FragmentActivity activity, FragmentManager fragmentManager, String tag,
                                       ShareModel model, int shareType) {
        showShareDialog(activity, null, fragmentManager, tag, model, shareType, model == null ? null : model.mChannel);
    }

    /** The share panel over the activity; the listener hears how the share ends. */
    public static void showShareDialog(FragmentActivity activity, ShareCallbacks.ShareListener2 listener,
                                       FragmentManager fragmentManager, String tag, ShareModel model,
                                       int shareType, String channels) {
        if (activity == null || activity.isFinishing() || model == null) {
            return;
        }
        ShareBuilder.show(activity, toShareInfos(model, channels, shareType), listener);
    }

    public static void share(FragmentActivity activity, ShareCallbacks.ShareListener2 listener,
                             FragmentManager fragmentManager, String tag, ShareModel model, int shareType,
                             String channels) {
        showShareDialog(activity, listener, fragmentManager, tag, model, shareType, channels);
    }

    /**
     * Shares at once when the model's channel names one platform; otherwise shows the panel of
     * the platforms it names.
     */
    public static void share(Activity activity, ShareModel model, ShareCallbacks.ShareListener listener) {
        if (activity == null || activity.isFinishing() || model == null) {
            return;
        }
        ArrayList<OneKeyShareInfo> infos = toShareInfos(model, model.mChannel, 0);
        if (infos.size() == 1) {
            ShareBuilder.share(activity, infos.get(0), listener);
        } else if (activity instanceof FragmentActivity) {
            ShareBuilder.show((FragmentActivity) activity, infos, listener);
        }
    }
}
