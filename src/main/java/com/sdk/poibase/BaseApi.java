/*
 * Base for place APIs: each subclass asks createService for an RPC service bound to one base URL,
 * built by a factory made once from the given context.
 */
package com.sdk.poibase;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

/**
 * 地点接口的基类：按服务地址创建 RPC 服务。
 */
public class BaseApi {

    private final RpcServiceFactory serviceFactory;

    public BaseApi(Context context) {
        this.serviceFactory = new RpcServiceFactory(context);
    }

    protected <T extends RpcService> T createService(Class<T> service, String baseUrl) {
        return serviceFactory.newRpcService(service, baseUrl);
    }
}
