package com.didi.thirdpartylogin.base.onekey;

/**
 * Asks the carrier for the device's number, once; later callers hear the number it got.
 */
public interface OneKeyPhoneTask {

    boolean isCompleted();

    boolean isPrefetching();

    void prefetch(OneKeyPhoneCallback callback);
}
