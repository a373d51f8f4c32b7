/*
 * Adds the token from SafetyGuardCore and a User-Agent-Guard value from SgUtil as headers to each
 * passenger request passing through the chain. Both passenger RPC interfaces name this class in
 * their @Interception annotation.
 */
package com.didi.sdk.safetyguard.net.passenger;

import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

public class SafetyGuardInterceptor implements HttpRpcInterceptor {

    @Override
    public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        // Both header values are read at each request, so they reflect the current token and user
        // agent.
        return chain.proceed(
                chain.getRequest().newBuilder()
                        .addHeaders(
                                new SimpleHttpHeader("token", SafetyGuardCore.getInstance().getToken()),
                                new SimpleHttpHeader("User-Agent-Guard", SgUtil.getUA()))
                        .build()
        );
    }
}
