/*
 * Deprecated process-wide singleton that holds one environment listener and a lazily created
 * key-value map of parameters. Setters replace earlier values, and getters return null when
 * nothing has been stored.
 */
package com.didi.sdk.payment;

import java.util.HashMap;

@Deprecated
public class PaymentStore {

    private PaymentListener mPaymentListener;

    private HashMap<String, Object> mParamMap;

    private PaymentStore() {

    }

    public static PaymentStore getInstance() {
        return PaymentStore.SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and class
     * initialisation ensures only one is made.
     */
    private static class SingletonHolder {
        private static PaymentStore instance = new PaymentStore();
    }

    public void registerEnvListener(PaymentListener listener) {
        mPaymentListener = listener;
    }

    public PaymentListener getEnvListener() {
        return mPaymentListener;
    }

    public void putParam(String key, Object value) {
        // The map is created on the first put; getParam returns null until then.
        if (mParamMap == null) {
            mParamMap = new HashMap<>();
        }
        mParamMap.put(key, value);
    }

    public Object getParam(String key) {
        if (mParamMap != null) {
            return mParamMap.get(key);
        }
        return null;
    }

}
