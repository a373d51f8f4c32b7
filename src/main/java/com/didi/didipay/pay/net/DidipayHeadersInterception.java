/*
 * Adds headers to each outgoing RPC request, then passes the rebuilt request down the chain. The
 * Authorization header is filled in only when the request lacks a non-empty one. Its value is the
 * payment manager's token, or the password-verification manager's token when the payment token is
 * empty. After that, every entry from HeaderUtil's map is added.
 */
package com.didi.didipay.pay.net;

import android.text.TextUtils;

import com.didi.didipay.pay.util.HeaderUtil;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.io.IOException;
import java.util.Map;

public class DidipayHeadersInterception implements RpcInterceptor {

    @Override
    public RpcResponse intercept(RpcChain chain) throws IOException {
        return addHeadersAndProceed((RpcChain<HttpRpcRequest, HttpRpcResponse>)chain);
    }

    public HttpRpcResponse addHeadersAndProceed(RpcChain<HttpRpcRequest, HttpRpcResponse> chain)
            throws IOException {
        HttpRpcRequest.Builder builder = chain.getRequest().newBuilder();
        if (!hasAuthorizationHeader(chain.getRequest())) {
            builder.addHeader("Authorization", getAuthToken());
        }
        // 添加 header
        Map<String, String> headers = HeaderUtil.getHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }

    private boolean hasAuthorizationHeader(HttpRpcRequest request) {
        return hasHeader(request, "Authorization");
    }

    private boolean hasHeader(HttpRpcRequest request, String key) {
        for (HttpHeader header : request.getHeaders()) {
            // A header named Authorization whose value is null or empty counts as absent, so it
            // does not stop a token header from being added.
            if (TextUtils.equals(header.getName(), key) && !TextUtils.isEmpty(header.getValue())) {
                return true;
            }
        }
        return false;
    }

    private String getAuthToken() {
        // DidipayHttpManager.getToken returns an empty string instead of null, so the emptiness
        // check alone decides whether to fall back to the verification token.
        String token = DidipayHttpManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        // 支付 token 为空时取密码校验的 token
        return DidipayVerifyHttpManager.getInstance().getToken();
    }

}
