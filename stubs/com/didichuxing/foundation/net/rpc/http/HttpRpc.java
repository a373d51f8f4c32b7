// Stand-in for the foundation HTTP RPC library's call: passes the request through the client's
// interceptors, then sends it with OkHttp.
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpRpc implements Rpc<HttpRpcRequest, HttpRpcResponse> {
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "rpc");
            t.setDaemon(true);
            return t;
        }
    });

    private final HttpRpcClient client;
    private final HttpRpcRequest request;
    private volatile Call call;
    private volatile boolean canceled;

    HttpRpc(HttpRpcClient client, HttpRpcRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public HttpRpcResponse execute() throws IOException {
        return new Chain(0, request).proceed(request);
    }

    @Override
    public Object enqueue(final Rpc.Callback<HttpRpcRequest, HttpRpcResponse> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpRpcResponse response;
                try {
                    response = execute();
                } catch (IOException e) {
                    callback.onFailure(request, e);
                    return;
                }
                callback.onSuccess(response);
            }
        });
        return this;
    }

    @Override
    public void cancel() {
        canceled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    private class Chain implements RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> {
        private final int index;
        private final HttpRpcRequest current;

        Chain(int index, HttpRpcRequest current) {
            this.index = index;
            this.current = current;
        }

        @Override
        public HttpRpcRequest getRequest() {
            return current;
        }

        @Override
        @SuppressWarnings("unchecked")
        public HttpRpcResponse proceed(HttpRpcRequest next) throws IOException {
            if (index < client.interceptors.size()) {
                RpcInterceptor interceptor = client.interceptors.get(index);
                return (HttpRpcResponse) interceptor.intercept(new Chain(index + 1, next));
            }
            return send(next);
        }
    }

    private HttpRpcResponse send(HttpRpcRequest req) throws IOException {
        if (canceled) {
            throw new IOException("Canceled");
        }
        HttpUrl url = HttpUrl.get(req.getUrl());
        Request.Builder builder = new Request.Builder();
        for (HttpHeader h : req.getHeaders()) {
            if (h.getName() != null && h.getValue() != null) {
                builder.addHeader(h.getName(), h.getValue());
            }
        }
        String override = System.getProperty(HttpRpcClient.SERVER_OVERRIDE);
        if (override != null && !override.isEmpty() && !url.host().equals(HttpUrl.get(override).host())) {
            // https://<host>/<path> goes to <override>/<host>/<path>.
            HttpUrl.Builder target = HttpUrl.get(override).newBuilder().addPathSegment(url.host());
            for (String segment : url.encodedPathSegments()) {
                if (!segment.isEmpty()) {
                    target.addEncodedPathSegment(segment);
                }
            }
            url = target.encodedQuery(url.encodedQuery()).build();
        }
        builder.url(url);
        RequestBody body = null;
        HttpBody entity = req.getEntity();
        if (entity != null) {
            MimeType type = entity.getContentType();
            body = RequestBody.create(type == null ? null : MediaType.parse(type.toString()), readAll(entity.getContent()));
        }
        switch (req.getMethod()) {
            case POST:
                builder.post(body != null ? body : RequestBody.create(null, new byte[0]));
                break;
            default:
                builder.get();
                break;
        }
        Call c = client.okHttpClient.newCall(builder.build());
        call = c;
        final Response response = c.execute();
        List<HttpHeader> headers = new ArrayList<>();
        for (int i = 0; i < response.headers().size(); i++) {
            headers.add(new SimpleHttpHeader(response.headers().name(i), response.headers().value(i)));
        }
        final ResponseBody responseBody = response.body();
        HttpEntity result = new HttpEntity() {
            @Override
            public MimeType getContentType() {
                MediaType type = responseBody == null ? null : responseBody.contentType();
                return type == null ? null : MimeType.parse(type.toString());
            }

            @Override
            public long getContentLength() {
                return responseBody == null ? 0 : responseBody.contentLength();
            }

            @Override
            public InputStream getContent() {
                return responseBody == null ? new java.io.ByteArrayInputStream(new byte[0]) : responseBody.byteStream();
            }

            @Override
            public void close() {
                response.close();
            }
        };
        return new HttpRpcResponse(req, response.code(), response.message(), headers, result);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The callback of an HTTP call. */
    public interface Callback extends Rpc.Callback<HttpRpcRequest, HttpRpcResponse> {
    }
}
