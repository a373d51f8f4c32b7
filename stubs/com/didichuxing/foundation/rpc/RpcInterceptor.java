// Stand-in for the foundation RPC library's interceptor: sees each request on its way out and may
// change it or its response; the app's are its @ServiceProvider(RpcInterceptor.class) classes.
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public interface RpcInterceptor<Req extends RpcRequest, Resp extends RpcResponse> {
    Resp intercept(RpcChain<Req, Resp> chain) throws IOException;

    interface RpcChain<Req extends RpcRequest, Resp extends RpcResponse> {
        Req getRequest();

        /** Hands the request to the next interceptor, or sends it after the last. */
        Resp proceed(Req request) throws IOException;
    }
}
