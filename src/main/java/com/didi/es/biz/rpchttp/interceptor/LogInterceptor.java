/*
 * Registered as an RpcInterceptor, it writes each request's HTTP method and URL to the log and
 * then passes the request on unchanged. It adds nothing to the request and does not look at the
 * response.
 */
package com.didi.es.biz.rpchttp.interceptor;

import com.didi.es.base.utils.LogUtils;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.IOException;

/**
 * desc:  日志拦截器
 */
@ServiceProvider(RpcInterceptor.class)
public class LogInterceptor implements RpcInterceptor {
    @Override
    public RpcResponse intercept(RpcChain chain) throws IOException {
        return logRequest(chain);
    }

    public HttpRpcResponse logRequest(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        // Rebuilding with newBuilder().build() creates a copy with the same content, and that copy
        // is what gets logged and sent downstream.
        final HttpRpcRequest.Builder builder = chain.getRequest().newBuilder();
        final HttpRpcRequest request = builder.build();
        String finalUrl =request.getUrl();
        // It logs through LogUtils.e, so every request shows up at error level, for example
        // "http_request_rpc request method=GET url=…".
        LogUtils.e("http_request_rpc request method=" + request.getMethod().name() + " url=" + finalUrl);
        return chain.proceed(request);
    }
}
