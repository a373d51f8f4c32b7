/*
 * Registered as a service provider, this network interceptor passes each request's URL to
 * SensitiveParamTrace for a sensitive-parameter check, then forwards the request unchanged along
 * the chain.
 */
package com.didi.sdk.netintegration.basecore;

import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcNetworkInterceptor;
import com.didichuxing.foundation.rpc.RpcRequest;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import didinet.g;

import java.io.IOException;

/**
 *
 * 用于融合网络库中，检测敏感参数
 */
@ServiceProvider(RpcInterceptor.class)
public class SensitiveParamInterceptor implements RpcNetworkInterceptor<RpcRequest,RpcResponse> {

    @Override
    public RpcResponse intercept(RpcInterceptor.RpcChain<RpcRequest, RpcResponse> chain) throws IOException {
        RpcRequest request= chain.getRequest();
        try {
            SensitiveParamTrace.checkSensitiveParam(request.getUrl());
        }catch (Exception e){
            g.e("SensitiveParamInterceptor","",e);
        }
        return chain.proceed(request);
    }
}
