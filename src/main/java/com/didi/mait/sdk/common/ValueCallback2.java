package com.didi.mait.sdk.common;

/**
 * Hands back one value.
 */
public interface ValueCallback2<T> {
    void onResult(T value);
}
