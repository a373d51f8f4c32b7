// Stand-in for the foundation RPC library's response.
package com.didichuxing.foundation.rpc;

public interface RpcResponse {
    boolean isSuccessful();
}
