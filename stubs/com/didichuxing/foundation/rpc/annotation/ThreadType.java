// Stand-in for the foundation RPC library's callback threads: MAIN is the UI thread; a callback
// without @TargetThread is called on the thread that ran the call.
package com.didichuxing.foundation.rpc.annotation;

public enum ThreadType {
    MAIN
}
