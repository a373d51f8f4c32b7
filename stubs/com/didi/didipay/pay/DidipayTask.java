// Stand-in for the didi wallet SDK's payment task (billing, not rebuilt): no wallet is reached and
// nothing is charged; every payment fails.
package com.didi.didipay.pay;

import android.app.Activity;

import com.didi.didipay.pay.model.pay.DDPSDKPayParams;

public class DidipayTask {

    private static final DidipayTask INSTANCE = new DidipayTask();

    public interface CallBack {
        void onSuccess();

        void onFailed();

        void onCancel();
    }

    public static DidipayTask getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, DDPSDKPayParams params, CallBack callBack) {
        callBack.onFailed();
    }
}
