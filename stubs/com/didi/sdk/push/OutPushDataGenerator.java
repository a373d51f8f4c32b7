// Stand-in for com.didi.sdk.push.OutPushDataGenerator: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push;

/**
 * What the app tells the message gateway about itself for the outer (vendor) push.
 */
public interface OutPushDataGenerator {

    String getAppType();
}
