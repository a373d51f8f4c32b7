/*
 * Runs a WeChat or an Alipay payment and reports through the caller's PayCallback. The WeChat path
 * hands the holder's flag and data to the shared WxPayProcessor and forwards each of its
 * callbacks, converting results to WXPayModel. When the processor or the parameters are missing,
 * it plays onStart, onFailure and onFinish at once with an error code. The Alipay path calls payV2
 * on a new thread and posts onSuccess or onFailure, then onFinish, to the main thread.
 */
package com.didichuxing.es.comp.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.didi.es.psngr.esbase.pay.model.PayParam2;
import com.didi.es.psngr.esbase.pay.wxpay.WxPayProcessor;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayParam;
import com.didi.es.psngr.esbase.pay.wxpay.model.WXPayResult;
import com.didichuxing.es.comp.pay.alipay.model.AliPayModel;
import com.didichuxing.es.comp.pay.common.callback.PayCallback;
import com.didichuxing.es.comp.pay.common.model.PayResult;
import com.didichuxing.es.comp.pay.common.param.PayParamHolder;
import com.didichuxing.es.comp.pay.wxpay.model.WXPayModel;
import com.didichuxing.es.comp.pay.wxpay.param.WXPayParams;

import java.util.Map;

/**
 * Starts WeChat and Alipay payments and reports how they went to the page's callback.
 */
public class PayManager {

    /** Alipay's status for a paid order and for a payment the user left. */
    private static final String ALIPAY_PAID = "9000";
    private static final String ALIPAY_CANCELED = "6001";

    public static void pay(PayParamHolder<WXPayParams> holder, final PayCallback<WXPayModel> callback) {
        WxPayProcessor processor = WxPayProcessor.getInstance();
        // The missing processor is checked first and wins over bad parameters: the code is
        // ERROR_NOT_INIT then, and ERROR_PARAM otherwise. onStart is still called so the page gets
        // the full start, failure, finish sequence.
        if (processor == null || holder == null || holder.getParamData() == null) {
            callback.onStart();
            PayResult<WXPayModel> result = new PayResult<>();
            result.setCode(processor == null ? WxPayProcessor.ERROR_NOT_INIT : WxPayProcessor.ERROR_PARAM);
            callback.onFailure(result);
            callback.onFinish();
            return;
        }
        PayParam2<WXPayParam> param = new PayParam2<>();
        param.setParamFlag(holder.getParamFlag());
        param.setParamData(holder.getParamData());
        processor.pay(param, new com.didi.es.psngr.esbase.pay.callback.PayCallback<WXPayResult>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(com.didi.es.psngr.esbase.pay.model.PayResult<WXPayResult> payResult) {
                callback.onSuccess(toModel(payResult));
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onFailure(com.didi.es.psngr.esbase.pay.model.PayResult<WXPayResult> payResult) {
                callback.onFailure(toModel(payResult));
            }
        });
    }

    /**
     * Alipay runs its task off the main thread; the callback hears back on the main thread.
     */
    public static void pay(final Activity activity, final PayParamHolder<String> holder, final PayCallback<AliPayModel> callback) {
        // Called on the caller's thread before the worker starts. Only the outcome is posted to
        // the main thread.
        callback.onStart();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread. A null holder passes null order info to the SDK.
                Map<String, String> answer = new PayTask(activity).payV2(holder == null ? null : holder.getParamData(), true);
                final String status = answer == null ? null : answer.get("resultStatus");
                final PayResult<AliPayModel> result = new PayResult<>();
                // Status 9000 gives code 0 and 6001 gives ERROR_CANCEL. Any other value, a missing
                // status or a null answer map gives ERROR_COMMON.
                result.setCode(ALIPAY_PAID.equals(status) ? 0 : ALIPAY_CANCELED.equals(status) ? WxPayProcessor.ERROR_CANCEL : WxPayProcessor.ERROR_COMMON);
                result.setMessage(answer == null ? null : answer.get("memo"));
                // The memo is kept as the message for success and failure alike. data is always a
                // fresh AliPayModel, never null.
                result.setData(new AliPayModel());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ALIPAY_PAID.equals(status)) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(result);
                        }
                        // onFinish runs in the same posted task after either branch, so it always
                        // follows the outcome callback.
                        callback.onFinish();
                    }
                });
            }
        }).start();
    }

    /**
     * A null processor result yields an empty PayResult whose fields keep their defaults.
     * Otherwise the code and message are copied, and the BaseResp, or null when there is no data,
     * is wrapped in a WXPayModel.
     */
    private static PayResult<WXPayModel> toModel(com.didi.es.psngr.esbase.pay.model.PayResult<WXPayResult> payResult) {
        PayResult<WXPayModel> result = new PayResult<>();
        if (payResult != null) {
            result.setCode(payResult.getResultCode());
            result.setMessage(payResult.getResultMsg());
            WXPayResult data = payResult.getData();
            result.setData(new WXPayModel(data == null ? null : data.getBaseResp()));
        }
        return result;
    }
}
