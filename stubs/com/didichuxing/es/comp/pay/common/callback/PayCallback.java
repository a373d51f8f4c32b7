// Stand-in for com.didichuxing.es.comp.pay.common.callback.PayCallback, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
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
