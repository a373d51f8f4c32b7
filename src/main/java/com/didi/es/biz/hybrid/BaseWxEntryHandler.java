package com.didi.es.biz.hybrid;

import android.app.Activity;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands WeChat's answer to a page's request back to the page: the callback, when given, gets
 * WeChat's error code and message.
 */
public class BaseWxEntryHandler implements DiDiWxEventHandler {

    private final CallbackFunction callback;

    public BaseWxEntryHandler(CallbackFunction callback) {
        this.callback = callback;
    }

    @Override
    public void onReq(BaseReq req, Activity activity) {
    }

    @Override
    public void onResp(BaseResp resp, Activity activity) {
        if (callback == null || resp == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("errCode", resp.errCode);
            result.put("errStr", resp.errStr);
        } catch (JSONException ignored) {
        }
        callback.onCallBack(result);
    }
}
