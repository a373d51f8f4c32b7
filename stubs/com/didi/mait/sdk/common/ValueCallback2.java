// Stand-in for com.didi.mait.sdk.common.ValueCallback2, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.mait.sdk.common;

/**
 * Hands back one value.
 */
public interface ValueCallback2<T> {
    void onResult(T value);
}
