/*
 * Wraps one OkHttpClient that has 60-second read, write and connect timeouts and a retrying
 * interceptor. It sends SignedRequests as asynchronous GETs with all parameters in the query
 * string. Both methods add a client header, pass the URL through HttpConfig.resolveUrl and enqueue
 * the call. They use the given callback, or an empty RequestCallback when none is passed, in which
 * case the result is only logged on failure. execute runs prepare() itself; upload does not.
 */
package com.didi.es.psngr.esbase.push.out.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.didi.es.psngr.esbase.http.HttpConfig;
import com.didi.es.psngr.esbase.push.out.util.Logger2;

/**
 * 封装好的网络请求客户端
 *
 */
public class HttpClient {
    /**
     * 读取数据超时
     */
    public static final int READ_TIMEOUT = 60;
    /**
     * 连接超时
     */
    public static final int CONNECT_TIMEOUT = 60;
    /**
     * 写入数据超时
     */
    public static final int WRITE_TIMEOUT = 60;

    private final Context context;

    private final OkHttpClient okHttpClient;

    public HttpClient(Context context) {
        this.context = context;
        this.okHttpClient = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new RetryInterceptor(3)) // failure retry
                .build();
    }

    public void execute(SignedRequest request, RequestCallback callback) {
        request.prepare();
        HttpUrl url = request.buildHttpUrl();
        url.toString();
        Request.Builder builder = new Request.Builder()
                .addHeader("client", "es-android")
                .url(HttpConfig.resolveUrl(url.toString()));
        Request request1 = builder.build();
        // enqueue runs the call on OkHttp's dispatcher threads, so callback methods are invoked
        // off the calling thread.
        this.okHttpClient.newCall(request1).enqueue(null!=callback ? callback : new RequestCallback() {
        });
    }

    public void upload(SignedRequest request, RequestCallback callback) {
        // Only the URL is built here; because prepare() is not called, the timestamp and sign must
        // already be in the params to reach the query.
        final HttpUrl url = request.buildHttpUrl();
        // 只记录基础地址，避免把token等参数写进日志
        Logger2.log("EsOKHttpRequest","uploadPush","request url=" +  request.getUrl());
        Request.Builder builder = new Request.Builder()
                .addHeader("client", "es-android")
                .url(HttpConfig.resolveUrl(url.toString()));
        Request request1 = builder.build();
        this.okHttpClient.newCall(request1).enqueue(null!=callback ? callback : new RequestCallback() {
        });
    }
}
