/*
 * Receives the QQ payment result in a short-lived activity. It builds the QQ open API with the
 * registered app id and lets the API parse the incoming intent. The result comes back through
 * onOpenResponse, which reports every response to dataManager, passes pay responses on to the
 * callbacks stored in DIDIPay, and finishes the activity.
 */
package com.didi.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.payment.thirdpay.result.dataManager;
import com.didi.sdk.log.Logger;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * 支付回调入口，作为中转站，记录支付的返回状态信息后finish
 */
public class QQPayEntryActivity extends Activity implements IOpenApiListener {
    /**
     * Fallback id, used when DIDIPay's QQ app id is null or empty.
     */
    private static final String sQQPayAppId = "YOUR_QQ_PAY_APP_ID";
    private IOpenApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is requested on every Android version except API 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        String qqAppID = DIDIPay.getInstance().getQQAppID();

        // onNewIntent reuses api, so it depends on onCreate having set it.
        api = OpenApiFactory.getInstance(this,
                TextUtils.isEmpty(qqAppID) ? sQQPayAppId : qqAppID);
        // Parse exceptions are only printed; finish is called only from onOpenResponse.
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent returns it, then parses it the same way onCreate
        // does.
        setIntent(intent);
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        // Any response that is not a PayResponse becomes null here and skips the callback block,
        // but it still reaches dataManager and the activity still finishes.
        PayResponse payResponse = baseResponse instanceof PayResponse ? (PayResponse) baseResponse : null;
        dataManager.onQQPayResponse(baseResponse);
        if (baseResponse != null && baseResponse instanceof PayResponse) {
            String msg = " apiName:" + payResponse.apiName + " serialnumber:"
                    + payResponse.serialNumber + " isSucess:" + payResponse.isSuccess() + " retCode:" + payResponse.retCode + " retMsg:" + payResponse.retMsg;
            Logger.d("Plugin" + msg);
            // isSuccess picks onSuccess; otherwise retCode and retMsg go to onFail. The generic
            // callback may have been registered through either the WeChat path or the QQ path.
            if (DIDIPay.getInstance().getPayCallback() != null) {
                if (payResponse.isSuccess()) {
                    DIDIPay.getInstance().getPayCallback().onSuccess();
                } else {
                    DIDIPay.getInstance().getPayCallback().onFail(payResponse.retCode, payResponse.retMsg);
                }
            }
            if (DIDIPay.getInstance().getQQPayCompleteListener() != null) {
                DIDIPay.getInstance().getQQPayCompleteListener().onComplete(baseResponse);
            }

        }
        finish();
    }
}
