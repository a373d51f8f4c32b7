/*
 * Receives the WX SDK's return intent, copies the BaseResp fields into a WxPayResponse for the
 * callback held in WXPayManager, and finishes. It builds its own IWXAPI from the app id that
 * WXPayChannel.registerApp2 stored, so registration must happen before the payment. Incoming
 * requests are not processed; onReq just closes the activity.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.didi.payment.thirdpay.util.Logger2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPay";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info(TAG, "WXPay onCreate");

        // Portrait lock is skipped on Android 8.0
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        api = WXAPIFactory.createWXAPI(this, WXPayManager.getInstance().getAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.info(TAG, "WXPay onNewIntent");
        // setIntent keeps getIntent in step with the intent now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Logger2.info(TAG, "WXPay onReq");

        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger2.info(TAG, "WXPay onOpenResponse");

        if (WXPayManager.getInstance().getCallback() != null) {
            WxPayResponse result = new WxPayResponse();
            if (resp != null) {
                // errCode, errStr, transaction and openId are copied unchanged; extMsg is not set
                // on this path.
                result.orderStatus = resp.errCode;
                result.errStr = resp.errStr;
                result.transaction = resp.transaction;
                result.openId = resp.openId;
            } else {
                // A null response uses -9999999, the same value as QQPayResult.FAILURE, with a
                // fixed message.
                result.orderStatus = -9999999;
                result.errStr = "resp == null";
            }
            WXPayManager.getInstance().getCallback().onResult(result);
        }

        // Finishes even when no callback exists, so the response is then dropped.
        finish();
    }
}
