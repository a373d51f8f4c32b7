package com.didi.map.sdk.assistant.orange;

/**
 * What the page hosting the assistant hears from it: readiness, stop, resume and destruction,
 * state changes, wake-up and visibility of the entry icon.
 */
public interface HostCallback {

    void onReady();

    void onDestroyed();

    void onStopped();

    void onResumed();

    void onStatusChanged(int status);

    void onWakeupChanged(boolean wakeup);

    void onVisibilityChanged(boolean visible);
}
