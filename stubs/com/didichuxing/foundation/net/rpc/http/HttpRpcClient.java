// Stand-in for the foundation HTTP RPC library's client: runs HTTP calls through its interceptors
// with OkHttp (served). When the system property es.server.override names a server (e.g.
// http://127.0.0.1:8080), a request for https://<host>/<path> to any other host (the .example hosts,
// and those the code builds at run time) goes to <override>/<host>/<path>.
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class HttpRpcClient implements RpcClient<HttpRpcRequest, HttpRpcResponse> {
    /** The system property that points every host at one server. */
    public static final String SERVER_OVERRIDE = "es.server.override";

    private static final OkHttpClient BASE = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    final OkHttpClient okHttpClient;
    final List<RpcInterceptor> interceptors;

    public HttpRpcClient() {
        this(BASE, Collections.<RpcInterceptor>emptyList());
    }

    HttpRpcClient(OkHttpClient okHttpClient, List<RpcInterceptor> interceptors) {
        this.okHttpClient = okHttpClient;
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(interceptors));
    }

    @Override
    public HttpRpc newRpc(HttpRpcRequest request) {
        return new HttpRpc(this, request);
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        private final OkHttpClient.Builder okHttp;
        private final List<RpcInterceptor> interceptors;

        Builder(HttpRpcClient client) {
            okHttp = client.okHttpClient.newBuilder();
            interceptors = new ArrayList<>(client.interceptors);
        }

        public Builder setConnectTimeout(long millis) {
            okHttp.connectTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder setReadTimeout(long millis) {
            okHttp.readTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder setWriteTimeout(long millis) {
            okHttp.writeTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder addInterceptor(RpcInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder setSSLSocketFactory(SSLSocketFactory factory) {
            return factory == null ? this : setSSLSocketFactory(factory, defaultTrustManager());
        }

        public Builder setSSLSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
            okHttp.sslSocketFactory(factory, trustManager);
            return this;
        }

        public HttpRpcClient build() {
            return new HttpRpcClient(okHttp.build(), interceptors);
        }

        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("no X509TrustManager");
        }
    }
}
