// Stand-in for the payment SDK's sign interface (billing service, not rebuilt).
package com.didi.payment.paymethod.open;

import android.app.Activity;
import android.content.Context;

import com.didi.payment.paymethod.open.callback.SignManager;
import com.didi.payment.paymethod.open.callback.QuerySignStatusCallback;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;

public interface ISignApi {
    void sign(Activity activity, SignParam param, SignManager callback);

    void querySignStatus(Context context, QuerySignStatusParam param, QuerySignStatusCallback callback);
}
