/*
 * Builds WeChat SDK requests from the page's JSON params: a link share into a chat or the moments,
 * or the launch of a mini program. Each request is sent through a WeChat API object created for
 * that call with the app's WeChat id. The callback gets only whether sendReq accepted the request
 * ("result" 0, else -1), not what the user did afterwards in WeChat.
 */
package com.didi.es.biz.hybrid.modules;

import com.didi.es.biz.common.AppConstants;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares the page's link to a WeChat chat or the moments, and opens a WeChat mini program; the
 * callback hears whether the request reached WeChat ("result": 0, else -1).
 */
public class WeixinShareModule extends BaseHybridModule {

    public WeixinShareModule(HybridableContainer container) {
        super(container);
    }

    public void shareWeixinAppmsg(JSONObject params, CallbackFunction callback) {
        // WXSceneSession sends the link into a single chat.
        share(params, SendMessageToWX.Req.WXSceneSession, callback);
    }

    public void shareWeixinTimeline(JSONObject params, CallbackFunction callback) {
        // WXSceneTimeline posts the link to the moments.
        share(params, SendMessageToWX.Req.WXSceneTimeline, callback);
    }

    public void launchWeChatMiniApp(JSONObject params, CallbackFunction callback) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // Accepts either "user_name" or "userName"; "user_name" wins when both are present.
        req.userName = params.optString("user_name", params.optString("userName"));
        req.path = params.optString("path");
        // Without a "type" param, the released version of the mini program is opened.
        req.miniprogramType = params.optInt("type", WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE);
        answer(callback, api().sendReq(req));
    }

    private void share(JSONObject params, int scene, CallbackFunction callback) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = params.optString("url");
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = params.optString("title");
        // "content" is used first and "desc" is the fallback; when neither is given, the
        // description is empty.
        message.description = params.optString("content", params.optString("desc"));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds makes the transaction id differ between shares, for
        // example "webpage1700000000000".
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        answer(callback, api().sendReq(req));
    }

    private IWXAPI api() {
        // A new API object is made for each request, with signature checking turned off by the
        // false argument.
        return WXAPIFactory.createWXAPI(mHybridContainer.getActivity(), AppConstants.WECHAT_APP_ID, false);
    }

    private static void answer(CallbackFunction callback, boolean sent) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            // sent is the boolean that sendReq returned.
            result.put("result", sent ? 0 : -1);
        } catch (JSONException ignored) {
        }
        callback.onCallBack(result);
    }
}
