// Stand-in for the payment SDK's sign interface (billing service, not rebuilt); the app's SignApiImpl
// implements it.
package com.didi.payment.paymethod.open;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.SignManager;
import com.didi.payment.paymethod.open.callback.SignStatusCallback;
import com.didi.payment.paymethod.open.param.CancelSignParam;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;

public interface ISignApi {
    void sign(Activity activity, SignParam param, SignManager callback);

    void sign(Fragment fragment, SignParam param, SignManager callback);

    void cancelSign(Context context, CancelSignParam param, SignStatusCallback callback);

    void querySignStatus(Context context, QuerySignStatusParam param, SignStatusCallback callback);
}
