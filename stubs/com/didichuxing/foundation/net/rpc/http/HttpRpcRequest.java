// Stand-in for the foundation HTTP RPC library's request: URL, method, headers, body and a tag.
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.rpc.RpcRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpRpcRequest implements RpcRequest {
    private final String url;
    private final HttpMethod method;
    private final List<HttpHeader> headers;
    private final HttpBody body;
    private final Object tag;
    private final HttpRpcClient client;

    HttpRpcRequest(Builder b) {
        url = b.url;
        method = b.method;
        headers = Collections.unmodifiableList(new ArrayList<>(b.headers));
        body = b.body;
        tag = b.tag;
        client = b.client;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public List<HttpHeader> getHeaders() {
        return headers;
    }

    public HttpBody getEntity() {
        return body;
    }

    public Object getTag() {
        return tag;
    }

    HttpRpcClient getRpcClient() {
        return client;
    }

    public Builder newBuilder() {
        Builder b = new Builder();
        b.url = url;
        b.method = method;
        b.headers.addAll(headers);
        b.body = body;
        b.tag = tag;
        b.client = client;
        return b;
    }

    @Override
    public String toString() {
        return method + " " + url;
    }

    public static class Builder {
        private String url;
        private HttpMethod method = HttpMethod.GET;
        private final List<HttpHeader> headers = new ArrayList<>();
        private HttpBody body;
        private Object tag;
        private HttpRpcClient client;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(HttpMethod method, HttpBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder get(String url) {
            return setUrl(url).setMethod(HttpMethod.GET, null);
        }

        public Builder post(String url, HttpBody body) {
            return setUrl(url).setMethod(HttpMethod.POST, body);
        }

        public Builder addHeader(String name, String value) {
            headers.add(new SimpleHttpHeader(name, value));
            return this;
        }

        public Builder addHeaders(HttpHeader... added) {
            Collections.addAll(headers, added);
            return this;
        }

        public Builder addHeaders(Iterable<? extends HttpHeader> added) {
            for (HttpHeader h : added) {
                headers.add(h);
            }
            return this;
        }

        public Builder addHeaders(Map<String, String> added) {
            for (Map.Entry<String, String> e : added.entrySet()) {
                addHeader(e.getKey(), e.getValue());
            }
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRpcClient(HttpRpcClient client) {
            this.client = client;
            return this;
        }

        public HttpRpcRequest build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new HttpRpcRequest(this);
        }
    }
}
