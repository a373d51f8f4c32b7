// Stand-in for the foundation RPC library's service: an interface whose annotated methods
// RpcServiceFactory turns into HTTP calls, each answering through a Callback.
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public interface RpcService {
    interface Callback<T> {
        void onSuccess(T result);

        void onFailure(IOException exception);
    }
}
