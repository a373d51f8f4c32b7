// Stand-in for com.didi.sdk.store.FetchCallback, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.store;

/**
 * Told the answer of a store's fetch: the value, or the error number when it failed (-1 when
 * there was no answer).
 */
public interface FetchCallback<T> {
    void onSuccess(T value);

    void onFail(int errorCode);
}
