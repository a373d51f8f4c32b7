package com.didi.sdk.push.manager;

/**
 * Hears the long connection come back after it was lost.
 */
public interface ConnectionListener {

    void onReconnection();
}
