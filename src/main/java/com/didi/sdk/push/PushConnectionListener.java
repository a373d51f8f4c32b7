package com.didi.sdk.push;

/**
 * Hears how each attempt to open the long connection ended.
 */
public interface PushConnectionListener {

    void onConnection(PushConnResult result);
}
