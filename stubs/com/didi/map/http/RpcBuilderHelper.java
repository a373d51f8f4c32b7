// Stand-in for the map SDK's HTTP client set-up: the builder goes on as given (the app's RPC layer
// already sends .example hosts to es.server.override).
package com.didi.map.http;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;

public final class RpcBuilderHelper {

    private RpcBuilderHelper() {
    }

    public static HttpRpcClient.Builder configure(HttpRpcClient.Builder builder) {
        return builder;
    }
}
