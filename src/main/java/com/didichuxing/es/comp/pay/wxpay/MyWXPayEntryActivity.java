/*
 * Activity that receives the WeChat SDK callback after a payment and forwards the outcome to
 * WXPayHelper. onCreate and onNewIntent pass the launching intent to the shared IWXAPI, which
 * calls back onResp. Pay responses are wrapped in a PayResult holding the SDK error code and
 * message, then go to onPaySuccess for code 0 or to onPayFail otherwise. The activity finishes
 * after every response, and at once in onCreate if no IWXAPI is available.
 */
package com.didichuxing.es.comp.pay.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.didi.hotpatch.Hack;
import com.didichuxing.es.comp.pay.common.model.PayResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class MyWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MyWXPayEntryActivity";

    private IWXAPI wxApi;

    public MyWXPayEntryActivity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "pay===onCreate ");
        setContentView(getLayoutId());
        // WXPayHelper must have created the API before this activity starts; without it there is
        // nothing to dispatch the intent to.
        wxApi = WXPayHelper.getWXApi();
        if (null == wxApi){
            finish();
            return;
        }
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest launch when this instance is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        Log.d(TAG, "pay===onNewIntent ");
    }

    public int getLayoutId() {
        return R.layout.pay_result;
    }

    /**
     * Requests coming from WeChat need no handling here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        Log.d(TAG, "pay===onResp, errCode = " + resp.errCode);
        // 5: 微信支付结果
        if (resp.getType() == 5) {
            // Other response types skip reporting and only close the activity.
            handlePayResult(resp);
        }
        finish();
    }


    private void handlePayResult(BaseResp resp) {
        // Without a helper instance, the result is dropped silently.
        WXPayHelper instance = WXPayHelper.getInstance();
        if (instance == null) {
            return;
        }

        PayResult<com.didichuxing.es.comp.pay.wxpay.model.WXPayResultData> payResult = new PayResult<>();
        payResult.setData(new com.didichuxing.es.comp.pay.wxpay.model.WXPayResultData(resp));

        if (resp == null) {
            payResult.setCode(-1);
            payResult.setMessage("pay fail,please retry！");
            instance.onPayFail(payResult);
            instance.onPayFail(payResult);
            return;
        }
        Log.d(TAG, "pay::: errCode=" + resp.errCode + ",errmsg=" + resp.errStr);

        payResult.setCode(resp.errCode);
        payResult.setMessage(resp.errStr);
        // Only errCode 0 counts as success; any other value is reported as a failure.
        if (resp.errCode != 0) {
            instance.onPayFail(payResult);
        } else {
            instance.onPaySuccess(payResult);
        }
    }
}
