package com.didi.es.base.http.callback;

/**
 * The request callback under the name the older menu uses; see {@link HttpCallback}.
 */
public abstract class ResponseCallback<T> extends HttpCallback<T> {
}
