// Stand-in for the foundation RPC library's request.
package com.didichuxing.foundation.rpc;

public interface RpcRequest {
    String getUrl();
}
