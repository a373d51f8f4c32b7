package com.didi.es.psngr.esbase.http.callback;

/**
 * The request callback under the name most callers use; see {@link HttpCallback}.
 */
public abstract class HttpCallback2<T> extends HttpCallback<T> {
}
