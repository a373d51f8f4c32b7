package com.didichuxing.es.comp.pay.common.callback;

import com.didichuxing.es.comp.pay.common.model.PayResult;

/**
 * Told how a payment went: start, then success or failure, then finish.
 */
public interface PayCallback<T> {

    void onStart();

    void onSuccess(PayResult<T> result);

    void onFailure(PayResult<T> result);

    void onFinish();
}
