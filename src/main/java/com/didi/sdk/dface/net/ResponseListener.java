package com.didi.sdk.dface.net;

/**
 * The answer of one face-check request, on the main thread.
 */
public interface ResponseListener<T> {
    void onSuccess(T result);

    void onFail(Throwable e);
}
