/*
 * Runs a DiDi Pay payment by copying the DidipayModel from PrepayInfo into DDPSDKPayParams and
 * handing them, with a callback, to the DidipayTask singleton. Success starts the result check,
 * while failure and cancel are posted to the main thread as onPayFail with code 0 or 1. The
 * validity and support checks here always pass, so a missing ddpayModel is caught only inside
 * onPay.
 */
package com.didi.unifiedPay.sdk.didipay;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.sdk.payment.UnsupportException;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.internal.PayMethod;
import com.didi.unifiedPay.sdk.model.DidipayModel;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didichuxing.security.safecollector.DeviceInfoProvider;

public class DidipayMethod<T extends PrepayInfo> extends PayMethod {
    @Override
    public boolean onPay(PrepayInfo payParam) {
        boolean ret = super.onPay(payParam);

        if(!ret) {
            return false;
        }

        DDPSDKPayParams params = new DDPSDKPayParams();
        DidipayModel original = payParam.ddpayModel;
        if(null == original) {
            return false;
        }

        // Appending "" turns each field into a string; a null field becomes the text "null" rather
        // than null.
        params.merchant_id = original.merchant_id + "";
        params.noncestr = original.nonceStr + "";
        params.out_trade_no = original.out_trade_no + "";
        params.prepay_id = original.prepayid + "";
        params.sign = original.sign + "";
        params.timestamp = original.timeStamp + "";
        try {
            // If the device number lookup throws, an empty string is used so the payment still
            // goes ahead.
            params.device_no = DeviceInfoProvider.getDeviceNo(mActivity);
        } catch (Exception e) {
            params.device_no = "";
            e.printStackTrace();
        }
        // sign_type is copied directly, without the + "" conversion, so it keeps its value as is,
        // null included.
        params.sign_type = original.sign_type;

        DidipayTask.getInstance().pay(mActivity, params, new DidipayTask.CallBack() {
            @Override
            public void onSuccess() {
                Log.d("didipayMethod","onSuccess");
                initPayResultCheckAlarm();

            }

            @Override
            public void onFailed() {
                Log.e("didipayMethod", "onFailed");
                notifyResult(0, "");
            }

            @Override
            public void onCancel() {
                notifyResult(1, "");
                Log.e("didipayMethod", "onCancel");
            }
        });

        // True means only that the request was handed to DidipayTask; the result comes later
        // through the callback.
        return true;
    }

    @Override
    protected <T> boolean checkDataValid(T t) {
        return true;
    }

    @Override
    protected <T> boolean checkPaySupport(T t) throws UnsupportException {
        return true;
    }

    private void notifyResult(final int errorCode, final String errorMessage) {
        // Same posting as in the success path's counterpart: the callback runs on the main thread,
        // and mCallback is checked when the post runs.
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
