/*
 * Receives the QQ wallet SDK's return intent, turns its BaseResponse into a QQPayResult for the
 * callback held in QQPayManager, and then finishes itself. It builds its own IOpenApi from the app
 * id that QQPayChannel.registerApp stored, so registration must happen before the payment that
 * brings the user here.
 */
package com.didi.payment.thirdpay.channel.qq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.didi.payment.thirdpay.util.Logger2;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class QQPayEntryActivity extends Activity implements IOpenApiListener {
    private static final String TAG = "QQPay";

    private IOpenApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info(TAG, "QQPay onCreate");

        // Portrait lock is skipped on Android 8.0
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // If no app id was ever stored, the factory receives null. A null api closes the activity
        // without reporting any result.
        api = OpenApiFactory.getInstance(this, QQPayManager.getInstance().getAppId());
        if (api != null) {
            api.handleIntent(getIntent(), this);
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger2.info(TAG, "QQPay onNewIntent");
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent returns the new intent instead of the one that
        // created the activity.
        setIntent(intent);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onOpenResponse(BaseResponse response) {
        Logger2.info(TAG, "QQPay onOpenResponse");

        if (QQPayManager.getInstance().getCallback() != null) {
            QQPayResult result = new QQPayResult();
            if (response != null) {
                result.errCode = response.retCode;
                result.errMsg = response.retMsg;
            } else {
                // A missing response reports FAILURE with an empty message.
                result.errCode = QQPayResult.FAILURE;
                result.errMsg = "";
            }
            QQPayManager.getInstance().getCallback().onResult(result);
        }
        // Finishes whether or not a callback exists, so a response that arrives with no listener
        // is dropped.
        finish();
    }
}
