// Stand-in for com.didi.sdk.push.manager.ConnectionListener: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push.manager;

/**
 * Hears the long connection come back after it was lost.
 */
public interface ConnectionListener {

    void onReconnection();
}
