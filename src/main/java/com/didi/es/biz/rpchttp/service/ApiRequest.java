package com.didi.es.biz.rpchttp.service;

import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.model.RequestParams;

/**
 * 一个已备好参数的请求, execute 时发出
 */
public class ApiRequest<T> {

    private final RequestApi api;
    private final RequestParams params;

    ApiRequest(RequestApi api, RequestParams params) {
        this.api = api;
        this.params = params;
    }

    public void execute(HttpCallback<T> callback) {
        api.request(params, callback);
    }

    /** With loading, the loading dialog shows while the request runs. */
    public void execute(HttpCallback<T> callback, boolean loading) {
        api.request(params, loading, callback);
    }
}
