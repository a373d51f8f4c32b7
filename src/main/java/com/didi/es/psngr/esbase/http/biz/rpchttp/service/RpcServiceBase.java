package com.didi.es.psngr.esbase.http.biz.rpchttp.service;

import android.content.Context;

import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.Map;

/**
 * The base of the app's request services: makes the RPC library's proxy of a service interface
 * for the request's URL, and starts the request's lifecycle on its callback (loading dialog,
 * onStart) as the service is made.
 */
public class RpcServiceBase {

    protected final Context context;

    private final RpcServiceFactory factory;

    public RpcServiceBase(Context context) {
        this.context = context;
        this.factory = new RpcServiceFactory(context);
    }

    protected <S extends RpcService> S createService(Class<S> service, String url, RpcCallbackAdapter<?> callback) {
        if (callback != null) {
            callback.startRequest();
        }
        return factory.newRpcService(service, url);
    }

    /** The service for the URL that serviceParams (RequestParams.getServiceParams) names. */
    protected <S extends RpcService> S createService(Class<S> service, Map<String, Object> serviceParams,
                                                    RpcCallbackAdapter<?> callback) {
        return createService(service, (String) serviceParams.get("url"), callback);
    }

    protected <S extends RpcService> S getService(Class<S> service, String url, RpcCallbackAdapter<?> callback) {
        return createService(service, url, callback);
    }
}
