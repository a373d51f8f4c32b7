package com.didi.sdk.push;

/**
 * What the app tells the message gateway about itself for the outer (vendor) push.
 */
public interface OutPushDataGenerator {

    String getAppType();
}
