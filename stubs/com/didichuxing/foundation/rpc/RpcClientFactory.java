// Stand-in for the foundation RPC library's client factory: makes the client of the URL schemes it serves.
package com.didichuxing.foundation.rpc;

import android.content.Context;

public interface RpcClientFactory {
    String[] getSchemes();

    RpcClient<?, ?> newRpcClient(Context context);
}
