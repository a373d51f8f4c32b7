/*
 * Declares a payment flow: start() begins it, the host forwards activity results to it, it reports
 * through PayListener, and it asks IntentProvider to build intents with request codes.
 */
package com.didi.pay;

import android.content.Intent;

/**
 * 支付流程接口
 */
public interface PayFlow {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void start();

    void setListener(PayListener listener);

    void setIntentProvider(IntentProvider provider);

    /**
     * 支付流程监听器
     */
    interface PayListener {
        void onSuccess(); /** 支付成功*/

        void onFailure(int code, String msg); /** 支付失败*/

        void onFinish(); /** 支付结束*/
    }

    /**
     * Intent提供接口
     */
    interface IntentProvider {
        Intent buildIntent(Intent intent, int requestCode); /** 构建Intent*/
    }
}
