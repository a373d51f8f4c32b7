package com.didi.sdk.wechatbase;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Hears what WeChat sends back to the app's WeChat entry activity, with that activity.
 */
public interface DiDiWxEventHandler {

    void onReq(BaseReq req, Activity activity);

    void onResp(BaseResp resp, Activity activity);
}
