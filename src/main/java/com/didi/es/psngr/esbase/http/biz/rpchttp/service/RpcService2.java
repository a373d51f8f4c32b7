package com.didi.es.psngr.esbase.http.biz.rpchttp.service;

import com.didichuxing.foundation.rpc.RpcService;

/**
 * The app's RPC service interfaces extend this; the RPC library makes their proxies.
 */
public interface RpcService2 extends RpcService {
}
