package com.didi.map.common;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;

/**
 * The map's shared network settings: the client builders of the map's requests go through it
 * before they are built. No settings beyond the builder's own are kept here.
 */
public final class HomeDataManager {

    private HomeDataManager() {
    }

    public static HttpRpcClient.Builder applyConfig(HttpRpcClient.Builder builder) {
        return builder;
    }
}
