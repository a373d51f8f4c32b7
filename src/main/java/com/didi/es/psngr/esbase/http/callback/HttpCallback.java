package com.didi.es.psngr.esbase.http.callback;

/**
 * What a request's caller is told, on the main thread: onStart when it goes out, then onSuccess
 * (the reply reports success), onError (the server refused the request; the reply carries errcode
 * and errmsg) or onFailure (no usable reply: network, HTTP or parse failure), and last onFinish
 * with the same result.
 * <p>
 * Pages override the hooks they need. Each main hook also calls the differently named hooks of
 * the same moment, for pages that override those instead: onHttpSuccess, onResult and
 * showCancelInfo with onSuccess; onHttpError, onBizFail, onCancelFailed and onFail with onError (pages read
 * a refused reply's errcode in onFail; an onFail that calls the base onError back is not called again); onFail, onNoNetwork, onRefresh, onEmpty and onCancelFallback with onFailure; onHttpFinish, onComplete
 * and onFinish() with onFinish. Those hooks do nothing themselves.
 */
public abstract class HttpCallback<T> {

    public void onStart() {
    }

    public void onSuccess(T result) {
        onHttpSuccess(result);
        onResult(result);
        showCancelInfo(result);
    }

    /** Set while onFail runs: an override of it may call the base onError back. */
    private boolean failing;

    public void onError(T result) {
        onHttpError(result);
        onBizFail(result);
        onCancelFailed(result);
        fail(result);
    }

    public void onFailure(T result) {
        fail(result);
        onNoNetwork(result);
        onRefresh(result);
        onEmpty(result);
        onCancelFallback(result);
    }

    private void fail(T result) {
        if (!failing) {
            failing = true;
            try {
                onFail(result);
            } finally {
                failing = false;
            }
        }
    }

    public void onFinish(T result) {
        onHttpFinish(result);
        onComplete(result);
        onFinish();
    }

    public void onFinish() {
    }

    public void onHttpSuccess(T result) {
    }

    public void onResult(T result) {
    }

    public void showCancelInfo(T result) {
    }

    public void onHttpError(T result) {
    }

    public void onBizFail(T result) {
    }

    public void onCancelFailed(T result) {
    }

    public void onFail(T result) {
    }

    public void onNoNetwork(T result) {
    }

    public void onRefresh(T result) {
    }

    public void onEmpty(T result) {
    }

    public void onCancelFallback(T result) {
    }

    public void onHttpFinish(T result) {
    }

    public void onComplete(T result) {
    }
}
