/*
 * Contract for a payment backend: both pay overloads start a payment, and notifySuccess and
 * notifyFailure are where its outcome enters the processor to reach the caller's callback.
 */
package com.didi.es.psngr.esbase.pay.callback;

import android.app.Activity;

import com.didi.es.psngr.esbase.pay.model.PayParam2;
import com.didi.es.psngr.esbase.pay.model.PayResult;

/**
 * Pay Processor, start pay, and notify success/failure.
 */

public interface PayProcessor<T, R> {

    public void pay(Activity activity, PayParam2<T> payParam, PayCallback<R> callback);

    public void pay(PayParam2<T> payParam, PayCallback<R> callback);

    public void notifySuccess(PayResult<R> payResult);

    public void notifyFailure(PayResult<R> payResult);
}
