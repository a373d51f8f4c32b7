package com.didi.es.psngr.esbase.pay.callback;

import com.didi.es.psngr.esbase.pay.model.PayResult;

/**
 * 支付回调处理
 */
public interface PayCallback<T> {

    /**
     * 支付开始的回调，建议做loading框的显示
     */
    void onStart();

    /**
     * when payment success call here
     */
    public void onSuccess(PayResult<T> payResult);

    /**
     * when payment finish call here
     */
    public void onFinish();

    /**
     * when payment failure call here, maybe need to show error message
     */
    public void onFailure(PayResult<T> payResult);
}
