/*
 * Adds a token header, read from SafetyGuardCore for each request, to outgoing driver requests
 * before they continue down the chain.
 */
package com.didi.sdk.safetyguard.net.driver;

import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

public class DrvSafetyGuardInterceptor implements HttpRpcInterceptor {

    @Override
    public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        // Unlike the passenger interceptor, this adds only the token header and no
        // User-Agent-Guard.
        return chain.proceed(
                chain.getRequest().newBuilder()
                        .addHeaders(
                                new SimpleHttpHeader("token", SafetyGuardCore.getInstance().getToken()))
                        .build()
        );
    }
}
