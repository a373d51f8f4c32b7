/*
 * Typed callback contract: onSuccess receives the response and onFailure receives a Throwable.
 */
package com.didi.one.netdetect.http;

public interface ResultCallback2<T> {
    void onSuccess(T response);

    void onFailure(Throwable throwable);
}
