package com.didi.es.psngr.esbase.http.biz.rpchttp.adapter;

import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.rpc.base.model.RpcBaseResult;

/**
 * The RPC callback adapter with one hook a moment, for services that override those: a reply goes
 * through handleSuccess, a refused one through handleError, no usable reply through
 * handleFailure, and the end of a reply through handleComplete and then handleFinish. Each hook
 * goes on with the adapter's own step of that moment.
 */
public class RpcResultAdapter<T> extends RpcCallbackAdapter<T> {

    public RpcResultAdapter(HttpCallback<T> callback) {
        super(callback);
    }

    @Override
    public void onSuccess(T result) {
        handleSuccess(result);
    }

    public void handleSuccess(T result) {
        super.onSuccess(result);
    }

    @Override
    public void onError(T result) {
        handleError(result);
    }

    public void handleError(T result) {
        super.onError(result);
    }

    @Override
    public void onFailure(T result) {
        handleFailure(result);
    }

    public void handleFailure(T result) {
        super.onFailure(result);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFinish(RpcBaseResult result) {
        handleComplete((T) result);
    }

    public void handleComplete(T result) {
        super.onFinish((RpcBaseResult) result);
        handleFinish();
    }

    public void handleFinish() {
    }
}
