/*
 * Exposes sharing to mini-program JavaScript in two ways: a multi-channel share panel, and direct
 * shares to a single platform. showShareEntrance turns the "buttons" array into ShareChannel
 * objects via assembleChannel, which fills each channel's OneKeyShareModel through
 * addParam2ShareModel. convertShareInfo then maps the channels to OneKeyShareInfo entries for the
 * panel, and the panel fragment is kept so hideShareEntrance can dismiss it later. Each shareX
 * method passes one platform name to shareToThirdParty. That method reports the outcome through
 * createResultJson, which uses getChannelName to label the channel.
 */
package com.bralavan.dimina.bridge.plugin.share;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.onekeyshare.OneKeyShareModel;
import cn.sharesdk.onekeyshare.ShareApi;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.jsbridge.base.BaseSubJSBridge;
import com.didi.dimina.container.bridge.base.DMServiceSubBridgeModule;
import com.didi.dimina.container.bridge.base.JsCallback;
import com.didi.dimina.container.bridge.base.JsInterface;
import com.didi.dimina.container.util.JsonUtils;
import com.didi.dimina.container.util.LogUtils2;
import com.didi.dimina.container.util.ScreenshotUtils;
import com.didi.dimina.container.util.ThreadUtils;
import com.didi.onekeyshare.ShareBuilder;
import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.channel.QqChannel;
import com.didi.onekeyshare.channel.QZoneChannel;
import com.didi.onekeyshare.channel.WechatAppmsgChannel;
import com.didi.onekeyshare.channel.WechatTimelineChannel;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.view.fragment.ShareFragment;
import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the host activity taken from DMMina and the most recently shown panel fragment, which is
 * shared between showShareEntrance and hideShareEntrance.
 */
@DMServiceSubBridgeModule(level = 0)
public class ShareSubJSBridge extends BaseSubJSBridge {
    public static final String TAG = "ShareSubJSBridge";
    /**
     * Fetched once in the constructor and used as the host for the screenshot, the panel and
     * ShareApi. showShareEntrance casts it to FragmentActivity, so a host of any other type throws
     * ClassCastException there.
     */
    private final Activity mActivity;
    /**
     * Null until the first showShareEntrance call, then replaced on each call and never reset
     * here. hideShareEntrance therefore treats any previously shown panel as present.
     */
    private ShareFragment mShareFragment;

    public ShareSubJSBridge(DMMina dmMina) {
        super(dmMina);
        LogUtils2.log(TAG);
        mActivity = dmMina.getActivity();
    }

    @JsInterface("showShareEntrance")
    public void showShareEntrance(JSONObject param, JsCallback jsCallback) {
        ThreadUtils.runOnUiThread(() -> {
            LogUtils2.log(TAG + " showShareEntrance");
            // Buttons whose type ShareChannel.forType does not resolve are dropped, so the panel
            // can have fewer entries than the request.
            List<ShareChannel> shareChannels = assembleChannel(param);
            ArrayList<OneKeyShareInfo> oneKeyShareInfos = convertShareInfo(shareChannels);
            // For "webview" entries, the current top page is captured to a file. Its path replaces
            // the imagePath copied from the model by convertShareInfo.
            for (OneKeyShareInfo info : oneKeyShareInfos) {
                if ("webview".equals(info.type)) {
                    com.didi.dimina.container.webengine.DMWebView dmWebView = this.mDimina.getNavigator().getCurrentHost().getPageStack().getTopPage().getWebViewContainer().getWebView();
                    ViewGroup realWebView = dmWebView.getWebView();
                    // The height passed to captureToFile is the web view's content height, not the
                    // view's own measured height.
                    int screenShotHeight = dmWebView.getWebViewContentHeight();
                    String screenShotPath = ScreenshotUtils.captureToFile(mActivity, realWebView, screenShotHeight);
                    info.imagePath = screenShotPath;
                }
            }
            mShareFragment = ShareBuilder.show((FragmentActivity) mActivity, oneKeyShareInfos,
                    new ShareCallbacks.ShareListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(SharePlatform sharePlatform) {
                            JSONObject result = new JSONObject();
                            JsonUtils.put(result, "success", true);
                            jsCallback.onCallBack(result);
                        }

                        @Override
                        public void onError(SharePlatform sharePlatform) {
                            // Error and cancel both report success false with no other field, so
                            // the panel path cannot tell them apart. shareToThirdParty, by
                            // contrast, sends distinct share_result codes.
                            JSONObject result = new JSONObject();
                            JsonUtils.put(result, "success", false);
                            jsCallback.onCallBack(result);
                        }

                        @Override
                        public void onCancel(SharePlatform sharePlatform) {
                            JSONObject result = new JSONObject();
                            JsonUtils.put(result, "success", false);
                            jsCallback.onCallBack(result);
                        }
                    });
        });

    }

    @JsInterface("hideShareEntrance")
    public void hideShareEntrance(JSONObject param, JsCallback jsCallback) {
        LogUtils2.log(TAG + " hideShareEntrance");
        JSONObject result = new JSONObject();
        if (mShareFragment != null) {
            JsonUtils.put(result, "success", true);
            mShareFragment.dismissAllowingStateLoss();
        } else {
            JsonUtils.put(result, "success", false);
        }
        jsCallback.onCallBack(result);

    }

    @JsInterface("shareWeixinTimeline")
    public void shareWeixinTimeline(JSONObject param, JsCallback jsCallback) {
        LogUtils2.log(TAG + " shareWeixinTimeline");
        shareToThirdParty(WechatTimelineChannel.PLATFORM_NAME, param, jsCallback);
    }


    @JsInterface("shareWeixinAppmsg")
    public void shareWeixinAppmsg(JSONObject param, JsCallback jsCallback) {
        LogUtils2.log(TAG + " shareWeixinAppmsg");
        shareToThirdParty(WechatAppmsgChannel.PLATFORM_NAME, param, jsCallback);
    }

    @JsInterface("shareAlipayFriend")
    public void shareAlipayFriend(JSONObject param, JsCallback jsCallback) {
        LogUtils2.log(TAG + " shareAlipayFriend");
        shareToThirdParty("ALIPAY_FRIENDS", param, jsCallback);
    }

    @JsInterface("shareAlipayLife")
    public void shareAlipayLife(JSONObject param, JsCallback jsCallback) {
        LogUtils2.log(TAG + " shareAlipayLife");
        shareToThirdParty("ALIPAY_TIMELINE", param, jsCallback);
    }

    @JsInterface("shareQqAppmsg")
    public void shareQqAppmsg(JSONObject param, JsCallback jsCallback) {
        LogUtils2.log(TAG + " shareQqAppmsg");
        shareToThirdParty(QqChannel.PLATFORM_NAME, param, jsCallback);
    }

    @JsInterface("shareQzone")
    public void shareQzone(JSONObject param, JsCallback jsCallback) {
        LogUtils2.log(TAG + " shareQzone");
        shareToThirdParty(QZoneChannel.PLATFORM_NAME, param, jsCallback);
    }

    @JsInterface("shareMessage")
    public void shareMessage(JSONObject param, JsCallback jsCallback) {
        LogUtils2.log(TAG + " shareMessage");
        shareToThirdParty(SharePlatform.SYSTEM_MESSAGE.platformName(), param, jsCallback);
    }

    @JsInterface("shareSinaWeibo")
    public void shareSinaWeibo(JSONObject param, JsCallback jsCallback) {
        LogUtils2.log(TAG + " shareSinaWeibo");
        shareToThirdParty(SharePlatform.WEIBO_PLATFORM.platformName(), param, jsCallback);
    }

    /**
     * Mutates and returns the same model it is given, without copying it. Missing string keys
     * become "" because optString returns an empty string for absent keys.
     */
    private static OneKeyShareModel addParam2ShareModel(JSONObject shareObj, OneKeyShareModel model) {
        OneKeyShareModel oneKeyShareModel = model;

        String url = shareObj.optString("url", "");
        String image = shareObj.optString("icon", "");
        String title = shareObj.optString("title", "");
        String content = shareObj.optString("content", "");
        String type = shareObj.optString("type");
        // When "ext" is present, all four extra keys are always set, with "" for any missing one.
        // "programType" is stored under the name "miniprogramType".
        JSONObject ext = shareObj.optJSONObject("ext");
        HashMap<String, String> extra = null;
        if (ext != null) {
            extra = new HashMap<>();
            extra.put("appId", ext.optString("appId"));
            extra.put("path", ext.optString("path"));
            extra.put("miniprogramType", ext.optString("programType"));
            extra.put("withShareTicket", ext.optString("withShareTicket"));
        }
        // "icon" wins over "image". For example, {"image":"a.png"} with no icon gives imgUrl
        // "a.png", while {"icon":"b.png","image":"a.png"} gives "b.png".
        if (TextUtil.isEmpty(image)) {
            image = shareObj.optString("image", "");
        }

        // Empty entries are skipped, so ["x","",1] yields ["x","1"]. The model's recipients are
        // replaced only when at least one entry remains; otherwise any earlier value is kept.
        JSONArray content_array = shareObj.optJSONArray("recipients");
        List<String> contents = new ArrayList<>();
        if (content_array != null) {
            for (int i = 0; i < content_array.length(); i++) {
                if (!TextUtils.isEmpty(content_array.optString(i))) {
                    contents.add(content_array.optString(i));
                }
            }
        }

        oneKeyShareModel.title = title;
        oneKeyShareModel.content = content;
        oneKeyShareModel.imgUrl = image;
        oneKeyShareModel.url = url;
        oneKeyShareModel.type = type;
        if (!contents.isEmpty()) {
            oneKeyShareModel.recipients = contents;
        }
        // Without "ext", any extra already on the model is left untouched.
        if (ext != null) {
            oneKeyShareModel.extra = extra;
        }
        return oneKeyShareModel;
    }


    /**
     * Builds one channel per button object, in array order. A missing "buttons" array gives an
     * empty list; non-object entries and types that forType does not resolve are skipped.
     */
    private static List<ShareChannel> assembleChannel(JSONObject data) {
        LogUtils2.log(TAG + " assembleChannel");
        JSONObject entranceObj = data.optJSONObject("entrance");
        JSONArray buttons = data.optJSONArray("buttons");
        List<ShareChannel> channels = new ArrayList<ShareChannel>();

        if (buttons != null) {
            for (int i = 0; i < buttons.length(); i++) {
                JSONObject obj = buttons.optJSONObject(i);
                if (obj != null) {
                    String type = obj.optString("type", "");

                    ShareChannel channel = ShareChannel.forType(type);
                    if (channel != null) {
                        // The raw type string is stored on the channel. convertShareInfo later
                        // uses it for isSupported and toPlatform.
                        channel.type = type;
                        channel.name = obj.optString("name", "");
                        channel.icon = obj.optString("icon", "");
                        channel.redirectUrl = obj.optString("redirect_url", "");

                        JSONObject shareObj = obj.optJSONObject("data");
                        OneKeyShareModel model = channel.model;
                        // The "data" object is applied only when the channel already carries a
                        // model. If not, convertShareInfo leaves the content fields unset.
                        if (shareObj != null && model != null) {
                            channel.model = addParam2ShareModel(shareObj, model);
                        }

                        channels.add(channel);
                    }
                }
            }

        }
        return channels;
    }

    /**
     * Builds a fresh model for the given platform name and shows it through ShareApi. A single
     * resultJson is shared by all callbacks. onError sends nothing, failure sends its error code,
     * completion sends share_result 0 and cancel sends 2.
     */
    private void shareToThirdParty(String platformStr, JSONObject shareObj, JsCallback jsCallback) {
        LogUtils2.e(TAG, "platformStr:" + platformStr + "\t shareObj:" + shareObj);
        OneKeyShareModel model = new OneKeyShareModel(platformStr);
        OneKeyShareModel oneKeyShareModel = addParam2ShareModel(shareObj, model);
        LogUtils2.e(TAG, "oneKeyShareModel:" + oneKeyShareModel);
        JSONObject resultJson = new JSONObject();
        // share_result: 0 = completed, 1 = failed, 2 = cancelled
        ShareApi.show(mActivity, oneKeyShareModel, new ShareCallbacks.ShareErrorListener() {
            @Override
            public void onError(SharePlatform sharePlatform) {

            }

            @Override
            public void onFailure(SharePlatform sharePlatform, int i) {
                // Because an error code is passed, the result carries only code and success false,
                // and share_result 1 is never sent. For example, i = -3 gives
                // {"code":-3,"success":false}.
                createResultJson(platformStr, resultJson, jsCallback, 1, i);
            }

            @Override
            public void onComplete(SharePlatform sharePlatform) {
                createResultJson(platformStr, resultJson, jsCallback, 0);
            }

            @Override
            public void onCancel(SharePlatform sharePlatform) {
                // A cancel still reports success true. On QQ it gives
                // {"success":true,"data":{"share_result":2,"channel":"qq"}}.
                createResultJson(platformStr, resultJson, jsCallback, 2);
            }
        });
    }

    /**
     * Passes a null error code, which selects the success branch of the full overload.
     */
    private void createResultJson(String platformStr, JSONObject resultObj, JsCallback jsCallback, int shareResult) {
        createResultJson(platformStr, resultObj, jsCallback, shareResult, null);
    }

    /**
     * A non-null errorCode produces code plus success false, and the data object is built but not
     * attached. A null errorCode produces success true with data holding share_result and the
     * mapped channel. A null jsCallback only skips the reply.
     */
    private void createResultJson(String platformStr, JSONObject resultObj, JsCallback jsCallback, int shareResult, Integer errorCode) {
        JSONObject dataObj = new JSONObject();
        JsonUtils.put(dataObj, "share_result", shareResult);
        JsonUtils.put(dataObj, "channel", getChannelName(platformStr));

        if (errorCode != null) {
            JsonUtils.put(resultObj, "code", errorCode);
            JsonUtils.put(resultObj, "success", false);
        } else {
            JsonUtils.put(resultObj, "success", true);
            JsonUtils.put(resultObj, "data", dataObj);
        }

        if (jsCallback != null) {
            jsCallback.onCallBack(resultObj);
        }
    }

    /**
     * Uses exact, case-sensitive matches against fixed names, for example "WechatMoments" gives
     * "wechat_timeline". Any unmatched name, null included, is returned unchanged.
     */
    public static String getChannelName(String platformStr) {
        if ("Wechat".equals(platformStr)) {
            return "wechat";
        } else if ("WechatMoments".equals(platformStr)) {
            return "wechat_timeline";
        } else if ("QQ".equals(platformStr)) {
            return "qq";
        } else if ("QZone".equals(platformStr)) {
            return "qq_zone";
        } else if ("ALIPAY_FRIENDS".equals(platformStr)) {
            return "alipay_friends";
        } else if ("ALIPAY_TIMELINE".equals(platformStr)) {
            return "alipay_timeline";
        } else if ("FACEBOOK".equals(platformStr)) {
            return "facebook";
        } else if ("MESSENGER".equals(platformStr)) {
            return "fb_messager";
        } else if ("WHATSAPP".equals(platformStr)) {
            return "whats_app";
        } else if ("LINE".equals(platformStr)) {
            return "line";
        } else if ("Twitter".equals(platformStr)) {
            return "twitter";
        } else if ("Email".equals(platformStr)) {
            return "email";
        }

        return platformStr;
    }

    /**
     * Produces one info per channel, in the same order. A channel without a model still yields an
     * entry carrying only phone, a non-empty smsMessage and, if supported, a platform.
     */
    private ArrayList<OneKeyShareInfo> convertShareInfo(List<ShareChannel> channels) {
        ArrayList<OneKeyShareInfo> infos = new ArrayList<OneKeyShareInfo>();

        for (ShareChannel channel : channels) {
            OneKeyShareModel model = channel.model;
            OneKeyShareInfo info = new OneKeyShareInfo();
            if (model != null) {
                info.content = model.content;
                info.imageData = model.bitmap;
                info.imagePath = model.imgPath;
                info.imageUrl = model.imgUrl;
                info.url = model.url;
                info.title = model.title;
                // Set inside the model check, so a channel without a model gets no custom name
                // even if it has one.
                info.customName = channel.name;
                info.smsMessage = model.smsMessage;
                info.type = model.type;
                info.extra = model.extra;
            }
            info.phone = channel.phone;
            // A non-empty channel smsMessage overrides the one copied from the model.
            if (!TextUtil.isEmpty(channel.smsMessage)) {
                info.smsMessage = channel.smsMessage;
            }

            // Unsupported types leave platform unset on the info rather than skipping the entry.
            if (ShareChannel.isSupported(channel.type)) {
                info.platform = ShareChannel.toPlatform(channel.type);
            }

            infos.add(info);
        }

        return infos;
    }

}
