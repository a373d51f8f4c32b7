// Stand-in for the payment SDK's factory (billing service, not rebuilt): its sign API never signs and answers failure.
package com.didi.payment.paymethod.open;

import android.app.Activity;
import android.content.Context;

import com.didi.payment.paymethod.open.callback.SignManager;
import com.didi.payment.paymethod.open.callback.QuerySignStatusCallback;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;

public class PaymentApiFactory {

    public static final int SIGN_UNAVAILABLE = -1;

    public static ISignApi createSignApi() {
        return new ISignApi() {
            @Override
            public void sign(Activity activity, SignParam param, SignManager callback) {
                callback.onResult(SIGN_UNAVAILABLE, String.valueOf(param.channelId), null);
            }

            @Override
            public void querySignStatus(Context context, QuerySignStatusParam param, QuerySignStatusCallback callback) {
                callback.onResult(SIGN_UNAVAILABLE, null, null);
            }
        };
    }
}
