/*
 * HTTP interceptor attached to ServerApi calls that adds guard headers before the request
 * proceeds.
 */
package com.didi.sdk.safetyguard.net;

import android.text.TextUtils;

import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.util.Utils;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;

public class SafetyGuardInterceptor implements HttpRpcInterceptor {
    @Override
    public HttpRpcResponse intercept(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        HttpRpcRequest request = chain.getRequest();
        // Only when the core holds a non-empty token is the request rebuilt with both the token
        // header and the User-Agent-Guard header; otherwise it goes out unchanged, without either
        // header.
        if (!TextUtils.isEmpty(SafetyGuardCore.getInstance().getToken())){
            request = request.newBuilder()
                    .addHeaders(new SimpleHttpHeader("token", SafetyGuardCore.getInstance().getToken()),
                            new SimpleHttpHeader("User-Agent-Guard", Utils.getUA()))
                    .build();
        }
        return chain.proceed(request);
    }
}
