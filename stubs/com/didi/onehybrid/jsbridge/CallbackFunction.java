// Stand-in for com.didi.onehybrid.jsbridge.CallbackFunction, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.onehybrid.jsbridge;

/**
 * A function that a page handed to a native method; calling it runs the page's function with
 * these arguments.
 */
public interface CallbackFunction {

    void onCallBack(Object... args);
}
