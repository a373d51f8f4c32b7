// Stand-in for the Alipay SDK's authorization task (a sign-in service): no Alipay app is on the
// device, so every request answers 4001 (Alipay not installed) and no token is given.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class OpenAuthTask {

    public static final int NOT_INSTALLED = 4001;

    public enum BizType {
        Invoice, AccountAuth, Deduct
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    public OpenAuthTask(Activity activity) {
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback,
                        boolean showLoading) {
        if (callback != null) {
            callback.onResult(NOT_INSTALLED, "支付宝未安装", new Bundle());
        }
    }
}
