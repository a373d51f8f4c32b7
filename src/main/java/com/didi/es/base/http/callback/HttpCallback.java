package com.didi.es.base.http.callback;

/**
 * The request callback under the name the older pages use; see
 * {@link com.didi.es.psngr.esbase.http.callback.HttpCallback}.
 */
public abstract class HttpCallback<T> extends com.didi.es.psngr.esbase.http.callback.HttpCallback<T> {
}
