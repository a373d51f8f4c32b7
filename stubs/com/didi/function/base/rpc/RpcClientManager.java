// Stand-in for the function-base library's RPC client registry: clients kept by name while the app runs.
package com.didi.function.base.rpc;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;

import java.util.concurrent.ConcurrentHashMap;

public class RpcClientManager {

    private static final RpcClientManager INSTANCE = new RpcClientManager();

    private final ConcurrentHashMap<String, HttpRpcClient> clients = new ConcurrentHashMap<>();

    public static RpcClientManager getInstance() {
        return INSTANCE;
    }

    public void addClient(String name, HttpRpcClient client) {
        if (name != null && client != null) {
            clients.put(name, client);
        }
    }

    public void removeClient(String name) {
        if (name != null) {
            clients.remove(name);
        }
    }
}
