// Stand-in for the payment SDK's page entry (billing service, not rebuilt): no page opens; each call answers unknown, so nothing is bound or signed.
package com.didi.didipay.pay;

import android.content.Context;

import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;

import java.util.Map;

public class DidipayPageSDK {

    public interface CompletionCallback {
        void onComplete(DDPSDKCode code, String message, Map params);
    }

    public static void bindCardWithParams(Context context, DDPSDKPageParams params, CompletionCallback callback) {
        callback.onComplete(DDPSDKCode.DDPSDKCodeUnknow, null, null);
    }

    public static void openPageWithParams(Context context, DDPSDKPageParams params, CompletionCallback callback) {
        callback.onComplete(DDPSDKCode.DDPSDKCodeUnknow, null, null);
    }

    public static void openNativeWeb(Context context, String url, String token, Map<String, String> extInfo, CompletionCallback callback) {
        callback.onComplete(DDPSDKCode.DDPSDKCodeUnknow, null, null);
    }
}
