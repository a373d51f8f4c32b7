/*
 * Both entry points report through the same PayCallback sequence: onStart, then onSuccess or
 * onFailure, then onFinish. The WeChat form first checks its processor and parameters; if either
 * is missing, it runs that whole sequence at once on the caller's thread, and otherwise the
 * processor takes over the callback. The Alipay form calls onStart on the caller's thread, blocks
 * a new thread on the pay task, and posts the outcome to the main looper.
 */
package com.didi.es.psngr.esbase.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.didi.es.psngr.esbase.pay.alipay.model.AliPayResponse;
import com.didi.es.psngr.esbase.pay.callback.PayCallback;
import com.didi.es.psngr.esbase.pay.model.PayParam2;
import com.didi.es.psngr.esbase.pay.model.PayResult;
import com.didi.es.psngr.esbase.pay.wxpay.WxPayProcessor;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayParam;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayResult;

import java.util.Map;

/**
 * Starts WeChat and Alipay payments. WeChat goes through {@link WxPayProcessor}; Alipay runs its
 * task off the main thread and the callback hears back on the main thread: success for Alipay's
 * paid status, -2 for a payment the user left, -1 for any other failure.
 */
public class PayManager {

    private static final String ALIPAY_PAID = "9000";
    private static final String ALIPAY_CANCELED = "6001";

    public static void pay(PayParam2<WXPayParam> payParam, PayCallback<WXPayResult> callback) {
        WxPayProcessor processor = WxPayProcessor.getInstance();
        // callback is required on both paths, because it is called with no null check.
        if (processor == null || payParam == null || payParam.getParamData() == null) {
            PayResult<WXPayResult> result = new PayResult<>();
            // A missing processor wins over bad parameters, so when both are missing the code is
            // still ERROR_NOT_INIT.
            result.setResultCode(processor == null ? WxPayProcessor.ERROR_NOT_INIT : WxPayProcessor.ERROR_PARAM);
            callback.onStart();
            callback.onFailure(result);
            callback.onFinish();
            return;
        }
        processor.pay(payParam, callback);
    }

    public static void pay(final Activity activity, final PayParam2<String> payParam,
                           final PayCallback<AliPayResponse> callback) {
        callback.onStart();
        // The handler is bound to the main looper rather than the caller's, so results reach the
        // main thread whichever thread called pay.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until Alipay returns, which is why it runs on this worker thread. A
                // null param sends a null order string.
                Map<String, String> answer = new PayTask(activity).payV2(payParam == null ? null : payParam.getParamData(), true);
                final String status = answer == null ? null : answer.get("resultStatus");
                final PayResult<AliPayResponse> result = new PayResult<>();
                // "9000" maps to RESULT_OK and "6001" to ERROR_CANCEL. Anything else, including a
                // null answer, maps to ERROR_COMMON.
                result.setResultCode(ALIPAY_PAID.equals(status) ? WxPayProcessor.RESULT_OK
                        : ALIPAY_CANCELED.equals(status) ? WxPayProcessor.ERROR_CANCEL : WxPayProcessor.ERROR_COMMON);
                result.setResultMsg(answer == null ? null : answer.get("memo"));
                result.setData(new AliPayResponse(answer));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // This branches on the same status as the result code above, so onSuccess
                        // only ever sees RESULT_OK.
                        if (ALIPAY_PAID.equals(status)) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(result);
                        }
                        callback.onFinish();
                    }
                });
            }
        }).start();
    }
}
