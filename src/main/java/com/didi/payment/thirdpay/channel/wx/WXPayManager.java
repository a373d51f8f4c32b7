/*
 * Holds the WX app id and WxCallback shared by WXPayChannel and WXPayEntryActivity, reached
 * through ChannelRegistry by class. setCallback also installs an event handler on
 * WXEntryDispatcher, so WX responses arriving through that dispatcher become WxPayResponse objects
 * for the current callback. The handler reads the callback field when a response arrives, not when
 * it is installed.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.app.Activity;

import com.didi.payment.thirdpay.api.WxCallback;
import com.didi.payment.thirdpay.util.ChannelRegistry;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayManager {
    private String appId;
    private WxCallback callback;

    private WXPayManager() {}

    public static WXPayManager getInstance() {
        return ChannelRegistry.get(WXPayManager.class);
    }

    public static void release() {
        ChannelRegistry.remove(WXPayManager.class);
    }

    public void setCallback(WxCallback callback) {
        this.callback = callback;
        // Each call replaces the dispatcher's handler, including calls with null, so the most
        // recent setCallback decides how dispatched responses are handled.
        WXEntryDispatcher.setEventHandler(new DiDiWxEventHandler() {
            @Override
            public void onReq(BaseReq req, Activity activity) {

            }

            @Override
            public void onResp(BaseResp resp, Activity activity) {
                if (WXPayManager.this.callback != null) {
                    WxPayResponse result = new WxPayResponse();
                    if (resp != null) {
                        // Mini-program launch replies carry their data in extMsg, which is parsed
                        // as JSON instead of relying on errCode alone.
                        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                            boolean isPayAuth = false;
                            String extMsg = ((WXLaunchMiniProgram.Resp) resp).extMsg;
                            JSONObject dataObj;
                            String openId = null;
                            try {
                                // A JSONException is caught and logged, and isPayAuth and openId
                                // keep whatever was set before the failing step. For example, an
                                // extMsg with a source entry but no openId sets isPayAuth but
                                // leaves openId null.
                                dataObj = new JSONObject(extMsg);
                                isPayAuth = "DiDiPayAuth".equals(dataObj.getString("source"));
                                openId = dataObj.getString("openId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A matching source marker forces success (0 with an empty message)
                            // regardless of the SDK errCode; otherwise the SDK's code and message
                            // pass through.
                            if (isPayAuth) {
                                result.orderStatus = 0;
                                result.errStr = "";
                            } else {
                                result.orderStatus = resp.errCode;
                                result.errStr = resp.errStr;
                            }
                            // For mini-program replies, openId comes from extMsg rather than
                            // resp.openId, and transaction stays unset.
                            result.openId = openId;
                            result.extMsg = extMsg;
                        } else {
                            result.orderStatus = resp.errCode;
                            result.errStr = resp.errStr;
                            result.transaction = resp.transaction;
                            result.openId = resp.openId;
                        }
                    } else {
                        result.orderStatus = -9999999;
                        result.errStr = "resp == null";

                    }
                    WXPayManager.this.callback.onResult(result);
                }

                // Whatever the outcome, the hosting activity is finished whenever one is supplied.
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public WxCallback getCallback() {
        return callback;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
