package com.didi.sdk.wechatbase;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Brings the app forward when a WeChat mini program sends the user back to it.
 */
public class MiniProgramHandler implements DiDiWxEventHandler {

    @Override
    public void onReq(BaseReq req, Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        activity.startActivity(intent);
    }

    @Override
    public void onResp(BaseResp resp, Activity activity) {
    }
}
