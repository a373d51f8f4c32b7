package com.didi.es.net.listener;

/**
 * What a request tells its caller, on the main thread: onSuccess with the parsed reply when the
 * server reports success, onError with the reply when it reports an error code, onFailure when no
 * usable reply came, each of the two through onFail as well (pages read a refused reply's errcode
 * and message there); then onComplete (and through it onFinish, with and without the reply) in
 * every case. Every other step does nothing unless overridden.
 */
public abstract class ResponseListener<T> {

    public void onSuccess(T response) {
    }

    public void onError(T response) {
        onFail(response);
    }

    public void onFailure(T response) {
        onFail(response);
    }

    public void onFail(T response) {
    }

    public void onComplete(T response) {
        onFinish(response);
    }

    public void onFinish(T response) {
        onFinish();
    }

    /** The last step, for callers that don't need the reply. */
    public void onFinish() {
    }
}
