/*
 * Receives the result of a WeChat share and passes it on. onCreate builds the WeChat API with the
 * app id from WXEntryCallBack and hands it the launching intent, and onNewIntent does the same for
 * later intents. The API then calls onResp, which reports the response to WXEntryCallBack and then
 * to the listener held by ShareListenerHolder, tagged with the static platform. setPlatform should
 * run before the share starts, because every instance reads the same static field.
 */
package com.didi.sdk.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.didi.hotpatch.Hack;
import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.callback.ShareListenerHolder;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.log.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import sdk.didi.com.sharewxchat.R;

public class WXEntryActivity extends FragmentActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Static, so a value set through setPlatform stays in force for every later response until it
     * is set again.
     */
    private static SharePlatform platform = SharePlatform.WXCHAT_PLATFORM;

    public WXEntryActivity() {
        // Boolean.FALSE unboxes to false, so this block never runs; it only puts a reference to
        // Hack in the code.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public static void setPlatform(SharePlatform pf) {
        platform = pf;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.a_pay_result);
        api = WXAPIFactory.createWXAPI(this, WXEntryCallBack.getInstance().getAPPId());
        api.handleIntent(getIntent(), this);
        // If handleIntent already reached onResp, finish() was called there; the check keeps the
        // activity from finishing twice. In every case the activity closes right after handling,
        // so the layout shows only briefly.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent instead of the one that
        // first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger.t("Plugin").d("微信分享回调" + baseResp.errCode + (" " + baseResp.errStr));
        // WXEntryCallBack receives every response, whatever its code, before the share listener is
        // told.
        WXEntryCallBack.getInstance().shareResult(baseResp);
        // For example, ERR_USER_CANCEL leads to onCancel(platform). Codes not listed reach no
        // listener method, but the activity still finishes.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ShareListenerHolder.getInstance().getListener().onComplete(platform);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ShareListenerHolder.getInstance().getListener().onCancel(platform);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                ShareCallbacks.ShareListener wxChatError = ShareListenerHolder.getInstance().getListener();
                wxChatError.onError(platform);
                // A listener that also implements ErrorCodeListener gets the raw error code as
                // well, after onError.
                if (wxChatError instanceof ShareCallbacks.ErrorCodeListener) {
                    ShareCallbacks.ErrorCodeListener callback = (ShareCallbacks.ErrorCodeListener) wxChatError;
                    callback.onErrorCode(platform, baseResp.errCode);
                }
                break;
            default:
                break;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        api = null;
    }
}
