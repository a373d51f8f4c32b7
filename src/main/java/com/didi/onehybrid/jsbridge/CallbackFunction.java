package com.didi.onehybrid.jsbridge;

/**
 * A function that a page handed to a native method; calling it runs the page's function with
 * these arguments.
 */
public interface CallbackFunction {

    void onCallBack(Object... args);
}
