// Stand-in for com.didi.sdk.logging.util.Supplier, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.logging.util;

/**
 * 每次取值时再计算的值，如日志里的当前用户 uid。
 */
public interface Supplier<T> {
    T get();
}
