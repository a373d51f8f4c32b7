// Stand-in for com.didi.sdk.push.PushConnectionListener: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push;

/**
 * Hears how each attempt to open the long connection ended.
 */
public interface PushConnectionListener {

    void onConnection(PushConnResult result);
}
