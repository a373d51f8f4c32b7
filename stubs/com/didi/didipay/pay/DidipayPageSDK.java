// Stand-in for the payment SDK's page entry (billing service, not rebuilt): binding and SDK pages answer unknown, so
// nothing is bound or signed; a native web page (a sign page the server named) opens in the SDK's web page, whose
// script answers reach the callback once.
package com.didi.didipay.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.didipay.pay.activity.DidipayWebActivity;
import com.didi.didipay.pay.model.pay.DidipayWebParams;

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
        DidipaySdk.setPayCallback(new DidipaySdk.PayCallback() {
            private boolean calledBack;

            @Override
            public void onResult(DDPSDKCode code, String message, Map params) {
                calledBack = true;
                if (DidipaySdk.getPayCallback() == this) {
                    DidipaySdk.setPayCallback(null); // the page's answer is given: later pages are no longer this call's
                }
                callback.onComplete(code, message, params);
            }

            @Override
            public boolean hasCalledBack() {
                return calledBack;
            }
        });
        DidipayWebParams params = new DidipayWebParams();
        params.url = url;
        params.ticket = token;
        Intent intent = new Intent(context, DidipayWebActivity.class).putExtra(DidipayWebActivity.MODEL_EXTRA_KEY, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
