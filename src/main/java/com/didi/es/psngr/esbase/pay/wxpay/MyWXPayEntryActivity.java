/*
 * Receives WeChat's reply to a payment and passes it to the WxPayProcessor singleton. onCreate and
 * onNewIntent hand the incoming intent to the shared IWXAPI, which calls onReq or onResp on this
 * object. onResp turns a pay-type response into a PayResult, calls notifySuccess or notifyFailure
 * so it reaches the callback stored by pay, then finishes the activity. WxPayProcessor.init must
 * have run in this process first; otherwise the activity closes at once without reporting
 * anything.
 */
package com.didi.es.psngr.esbase.pay.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.didi.es.psngr.esbase.R;
import com.didi.es.psngr.esbase.pay.model.PayResult;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果返回处理。
 *
 */
public class MyWXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "MyWXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "pay===onCreate ");
        setContentView(getLayoutId());
        api = WxPayProcessor.getApi();
        // api is static state set only by WxPayProcessor.init, so it is null if init has not run.
        if (api != null) {
            api.handleIntent(getIntent(), this);
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest intent rather
        // than the one that first created the activity.
        this.setIntent(intent);
        api.handleIntent(intent, this);
        Log.d(TAG, "pay===onNewIntent ");
    }

    /**
     * Public and non-final, so a subclass can supply a different result layout.
     */
    public int getLayoutId() {
        return R.layout.pay_result;
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * 支付结果从微信客户端返回给商家的接口，调用回调。
     */
    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "pay===onResp, errCode = " + baseResp.errCode);
        // Only pay-type responses are reported; every response, of any type, still closes the
        // activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            handleResp(baseResp);
        }
        finish();
    }

    private void handleResp(BaseResp baseResp) {
        WxPayProcessor processor = WxPayProcessor.getInstance();
        // A missing singleton means init never ran, so there is no stored callback to reach and
        // the response is dropped.
        if(processor == null) {
            return;
        }
        PayResult<WXPayResult> payResult = new PayResult<WXPayResult>();
        payResult.setData(new WXPayResult(baseResp));

        if (baseResp == null) {
            payResult.setResultCode(-1);
            payResult.setResultMsg("pay fail,please retry！");
            processor.notifyFailure(payResult);
            processor.notifyFailure(payResult);
        } else {
            Log.d(TAG, "pay::: errCode=" + baseResp.errCode + ",errmsg=" + baseResp.errStr);
            payResult.setResultCode(baseResp.errCode);
            payResult.setResultMsg(baseResp.errStr);
            // The client's errCode is copied as the result code, so the callback sees the client's
            // own code rather than a local one; any code other than ERR_OK (0) is treated as a
            // failure.
            if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                processor.notifyFailure(payResult);
            } else { // success return 0
                processor.notifySuccess(payResult);
            }
        }
    }
}
