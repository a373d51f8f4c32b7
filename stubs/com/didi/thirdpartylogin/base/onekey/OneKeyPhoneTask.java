// Stand-in for com.didi.thirdpartylogin.base.onekey.OneKeyPhoneTask, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.thirdpartylogin.base.onekey;

/**
 * Asks the carrier for the device's number, once; later callers hear the number it got.
 */
public interface OneKeyPhoneTask {

    boolean isCompleted();

    boolean isPrefetching();

    void prefetch(OneKeyPhoneCallback callback);
}
