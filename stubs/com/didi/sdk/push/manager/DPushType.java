// Stand-in for com.didi.sdk.push.manager.DPushType: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push.manager;

/**
 * The push channels whose messages DPushManager hands to listeners, by name.
 */
public enum DPushType {
    TENCENT_PUSH("tencent_push");

    private final String name;

    DPushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
