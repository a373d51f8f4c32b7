// Stand-in for the foundation HTTP RPC library's response: status, reason, headers and body.
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.rpc.RpcResponse;

import java.util.List;

public class HttpRpcResponse implements RpcResponse {
    private final HttpRpcRequest request;
    private final int status;
    private final String reason;
    private final List<HttpHeader> headers;
    private final HttpEntity entity;

    public HttpRpcResponse(HttpRpcRequest request, int status, String reason, List<HttpHeader> headers, HttpEntity entity) {
        this.request = request;
        this.status = status;
        this.reason = reason;
        this.headers = headers;
        this.entity = entity;
    }

    public HttpRpcRequest getRequest() {
        return request;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public List<HttpHeader> getHeaders() {
        return headers;
    }

    public HttpEntity getEntity() {
        return entity;
    }

    @Override
    public boolean isSuccessful() {
        return status >= 200 && status < 300;
    }
}
