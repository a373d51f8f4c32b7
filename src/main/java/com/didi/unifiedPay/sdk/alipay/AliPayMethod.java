/*
 * Runs an Alipay payment for a PrepayInfo whose zfbParams carries a pay string. After the base
 * check, onPay hands that string to a new thread. Strings that start with the alipays scheme are
 * opened as a URI through an activity, and a local broadcast receiver then starts the result
 * check. Other strings go through PayTask, and the status it returns decides between starting the
 * result check and reporting a failure. Cancels and failures are posted to the main thread and
 * reach mCallback.onPayFail with code 1 or 0.
 */
package com.didi.unifiedPay.sdk.alipay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.internal.PayMethod;
import com.didi.unifiedPay.sdk.model.AliPayModel;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.util.LogUtil;

public class AliPayMethod<T extends PrepayInfo> extends PayMethod {
    private static final String PAY_STRING_ALIPAYS = "alipays://platformapi/startapp";
    private static final String CODE_SUCCESS = "9000";
    private static final String CODE_CANCEL = "6001";
    private static final String CODE_UNKNOW = "8000";
    private static final String ALISIGNBR_ACTION = "com.garmetro.action.EXTERNAL_INTENT";

    @Override
    protected <T> boolean checkDataValid(T t) {
        // A null t survives the cast and is caught by the null check below, so missing input or
        // missing zfbParams both return false.
        PrepayInfo payParam = (PrepayInfo) t;
        if (null == payParam ||
                null == payParam.zfbParams) {
            return false;
        }
        return true;
    }

    @Override
    protected <T> boolean checkPaySupport(T t) {
        return true;
    }

    @Override
    public boolean onPay(final PrepayInfo payParam) {
        boolean ret = super.onPay(payParam);

        if(!ret) {
            return false;
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                final AliPayModel payInfo = payParam.zfbParams;
                if (payInfo.payString.startsWith(PAY_STRING_ALIPAYS)) {
                    doAliSignTask(payInfo.payString);
                } else {
                    doAliPayTask(payInfo.payString);
                }
            }
        };
        // doAliPayTask waits for PayTask's result string, so the work runs off the calling thread;
        // onPay returns true at once and the outcome arrives later.
        new Thread(payRunnable).start();

        return true;
    }

    private void doAliSignTask(String payString) {
        try {
            IntentFilter intentFilter = new IntentFilter(ALISIGNBR_ACTION);
            // The receiver is registered before the activity starts, so a broadcast sent while
            // that activity runs is not missed.
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(aliSignBR, intentFilter);
            Intent aliSignIntent = new Intent();
            aliSignIntent.setData(Uri.parse(payString));
            mActivity.startActivity(aliSignIntent);
        } catch (Exception e) {
            e.printStackTrace();
            // If building or starting the intent throws, the receiver is removed again and the
            // payment is reported as failed with code 0.
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(aliSignBR);
            notifyResult(0, "");
        }
    }

    private BroadcastReceiver aliSignBR = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver removes itself on the first broadcast, so later broadcasts of the same
            // action do not start the check again.
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(aliSignBR);
            initPayResultCheckAlarm();
        }
    };

    private void doAliPayTask(String payString) {
        PayTask payTask = new PayTask(mActivity);
        String result = payTask.pay(payString, true);
        AliPayResult payResult = new AliPayResult(result);
        String payResultStatus = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        LogUtil.fi("AliPayMethod", "pay result: resultInfo:" + payResultStatus + " resultStatus:" + resultStatus);

        // Both the success code and the unknown code start the result check, because the final
        // state is confirmed there; only the cancel code gives 1, and every other status gives 0.
        if (TextUtils.equals(resultStatus, CODE_SUCCESS)) {
            initPayResultCheckAlarm();
        } else if (TextUtils.equals(resultStatus, CODE_CANCEL)) {
            notifyResult(1, "");
        } else if (TextUtils.equals(resultStatus, CODE_UNKNOW)) {
            initPayResultCheckAlarm();
        } else {
            notifyResult(0, "");
        }
    }

    private void notifyResult(final int errorCode, final String errorMessage) {
        // Posting to the main looper puts the callback on the main thread even when this is called
        // from the payment thread; mCallback is read only when the post runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mCallback) {
                    mCallback.onPayFail(new PayError(errorCode), errorMessage);
                }
            }
        });
    }
}
