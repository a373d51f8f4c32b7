/*
 * Rewrites the URL of each intercepted HTTP RPC request through toHttp and passes a rebuilt
 * request down the chain. toHttp changes the first "https" to "http" only for URLs of at least 8
 * characters when the a_2 call chain returns true. claimUnseenUrl keeps a process-wide set of
 * query-stripped URLs and returns each one only the first time it is seen.
 */
package com.didi.map.nettransformation;

import android.text.TextUtils;

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Https转Http请求拦截器（由开关控制）。
 */
@Deprecated
public class UrlRpcInterceptor implements RpcInterceptor {

    private static final String HTTP_PREFIX = "http";
    private static final String HTTPS_PREFIX = "https";

    private static final String EMPTY = "";
    /**
     * Static, so every instance shares it; claimUnseenUrl touches it only while holding the class
     * lock.
     */
    private static final Set<String> seenUrls = new HashSet<>();

    @Override
    public RpcResponse intercept(RpcChain chain) throws IOException {
        return rewriteAndProceed(chain);
    }

    public HttpRpcResponse rewriteAndProceed(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        final HttpRpcRequest request = chain.getRequest();
        final String url = request.getUrl();
        final String reqUrl = toHttp(url);
        final HttpRpcRequest rewriteReq = request.newBuilder()
                .setUrl(reqUrl)
                .build();
        return chain.proceed(rewriteReq);
    }

    /**
     * 开关打开时，将 URL 中第一个 https 替换为 http
     */
    public static String toHttp(String url) {
        if (!TextUtils.isEmpty(url) && url.length() >= 8 && com.didichuxing.apollo.sdk.a_2.a(EMPTY).c()) {
            return url.replaceFirst(HTTPS_PREFIX, HTTP_PREFIX);
        }
        return url;
    }

    /**
     * 去掉查询参数后，URL 首次出现时返回该 URL，否则返回 null
     */
    private static synchronized String claimUnseenUrl(String url) {
        String unseenUrl = null;
        if (!TextUtils.isEmpty(url)) {
            int qIdx = url.indexOf("?");
            if (qIdx > 0 && qIdx <= url.length()) {
                url = url.substring(0, qIdx);
            }
            if (!seenUrls.contains(url)) {
                seenUrls.add(url);
                unseenUrl = url;
            }
        }
        return unseenUrl;
    }
}
