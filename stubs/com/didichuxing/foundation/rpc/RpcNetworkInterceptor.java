// Stand-in for the foundation RPC library's network-level interceptor.
package com.didichuxing.foundation.rpc;

public interface RpcNetworkInterceptor<Req extends RpcRequest, Resp extends RpcResponse> extends RpcInterceptor<Req, Resp> {
}
