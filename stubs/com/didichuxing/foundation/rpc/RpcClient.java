// Stand-in for the foundation RPC library's client: makes calls for requests.
package com.didichuxing.foundation.rpc;

public interface RpcClient<Req extends RpcRequest, Resp extends RpcResponse> {
    Rpc<Req, Resp> newRpc(Req request);
}
