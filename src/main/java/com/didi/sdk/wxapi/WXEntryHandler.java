/*
 * Reacts to WeChat callbacks as a DiDiWxEventHandler. A request from WeChat to get or show a
 * message opens the home screen. onResp first passes the response to WXEntryCallBack, then maps
 * its error code onto the share listener from ShareCallbackRegistry, tagged with the current
 * platform, and finally closes the activity. The platform is static, so every instance shares it
 * until setPlatform changes it.
 */
package com.didi.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.didi.onekeyshare.callback.ShareCallbackRegistry;
import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.log.Logger;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXEntryHandler implements DiDiWxEventHandler {

    /**
     * Defaults to the WeChat chat platform and tags every later share result until it is replaced.
     */
    private static SharePlatform platform = SharePlatform.WXCHAT_PLATFORM;

    public static void setPlatform(SharePlatform publishPlatform) {
        platform = publishPlatform;
    }

    @Override
    public void onReq(BaseReq req, Activity activity) {
        Log.e("WXEntryHandler", "onReq start "+req.getType());
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                goToMainActivity(activity);
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToMainActivity(activity);
                break;
            default:
                break;
        }
    }

    /**
     * Fires an implicit intent with the "com.didi.home" action and the default category, then
     * closes the WeChat entry activity.
     */
    private void goToMainActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("com.didi.home");
        intent.addCategory("android.intent.category.DEFAULT");
        activity.startActivity(intent);
        activity.finish();
        Log.e("WXEntryHandler", "onReq start goToMainActivity");
    }

    @Override
    public void onResp(BaseResp resp, Activity activity) {
        Logger.t("Plugin").d("微信分享回调" + resp.errCode + " " + resp.errStr);
        WXEntryCallBack.getInstance().shareResult(resp);
        // The registry's listener is called directly, so one must be registered before a response
        // arrives. Failure codes call the plain onError, and a listener that also implements
        // ShareErrorListener receives the error code as well.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ShareCallbackRegistry.getInstance().getShareListener().onComplete(platform);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                ShareCallbacks.ShareListener2 listener2 = ShareCallbackRegistry.getInstance().getShareListener();
                listener2.onError(platform);
                // An error code not listed here produces no share callback, but the activity is
                // still finished.
                if (listener2 instanceof ShareCallbacks.ShareErrorListener) {
                    ((ShareCallbacks.ShareErrorListener) listener2).onError(platform, resp.errCode);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ShareCallbackRegistry.getInstance().getShareListener().onCancel(platform);
                break;
            default:
                break;
        }
        //关闭当前页面
        activity.finish();
    }

}
