// Stand-in for the foundation RPC library's call: one request, run now or in the background.
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public interface Rpc<Req extends RpcRequest, Resp extends RpcResponse> {
    Resp execute() throws IOException;

    /** Runs the call on a worker thread and hands the outcome to the callback there; returns this call. */
    Object enqueue(Callback<Req, Resp> callback);

    void cancel();

    interface Callback<Req extends RpcRequest, Resp extends RpcResponse> {
        void onSuccess(Resp response);

        void onFailure(Req request, IOException exception);
    }
}
