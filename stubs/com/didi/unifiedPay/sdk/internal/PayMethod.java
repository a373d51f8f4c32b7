// Stand-in for the unified pay SDK's pay method base (billing, not rebuilt): checks the prepay data
// and the channel's support before a channel pays; its result check answers unpaid unless a test's
// own call sets paid.
package com.didi.unifiedPay.sdk.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.payment.UnsupportException;
import com.didi.unifiedPay.sdk.model.PrepayInfo;

public abstract class PayMethod {

    /** What the payment service answers when a payment's result is checked; only a test sets it. */
    public static boolean paid;

    public interface Callback {
        void onPaySuccess();

        void onPayFail(PayError error, String message);
    }

    protected Activity mActivity;
    protected Callback mCallback;
    protected String mAppId;

    public void init(Activity activity, Callback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    protected abstract <T> boolean checkDataValid(T t);

    protected abstract <T> boolean checkPaySupport(T t) throws UnsupportException;

    /** False, with the failure reported, when the prepay data is wrong or the channel can't pay. */
    public boolean onPay(PrepayInfo prepayInfo) {
        int code;
        try {
            code = !checkDataValid(prepayInfo) ? PayError.INVALID_DATA
                    : !checkPaySupport(prepayInfo) ? PayError.NOT_SUPPORTED : 0;
        } catch (UnsupportException e) {
            code = PayError.NOT_SUPPORTED;
        }
        if (code != 0 && mCallback != null) {
            mCallback.onPayFail(new PayError(code), "");
        }
        return code == 0;
    }

    protected String getAppId() {
        return mAppId;
    }

    /** Asks the payment service for the result, on the main thread. */
    protected void initPayResultCheckAlarm() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallback == null) {
                    return;
                }
                if (paid) {
                    mCallback.onPaySuccess();
                } else {
                    mCallback.onPayFail(new PayError(PayError.UNPAID), "");
                }
            }
        });
    }

    public void removeListener() {
        mCallback = null;
    }
}
