/*
 * Registered through @ServiceProvider as an RpcInterceptor, so the RPC framework can run it on
 * outgoing HTTP RPC requests. Each request is copied through newBuilder(), gets a JSON hint header
 * with the current company id and a fixed client header, and then continues down the chain. The
 * caller's original request object is left unchanged.
 */
package com.didi.es.biz.rpchttp.interceptor;

import com.didi.es.biz.config.ConfigManager;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.IOException;

/**
 * add Header on every request
 */
@ServiceProvider(RpcInterceptor.class)
public class HeadInterceptor implements RpcInterceptor {
    @Override
    public RpcResponse intercept(RpcChain chain) throws IOException {
        return addHeaders(chain);
    }

    public HttpRpcResponse addHeaders(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        final HttpRpcRequest.Builder builder = chain.getRequest().newBuilder();
        // The company id is read from ConfigManager on each request and joined into the JSON text
        // as it is. An id of 42, for example, gives {"es-company-id": "42"}.
        builder.addHeader("didi-header-hint-content", "{\"es-company-id\": \"" + ConfigManager.getInstance().getCompanyId() + "\"}");
        builder.addHeader("client", "es-android");
        return chain.proceed(builder.build());
    }
}
