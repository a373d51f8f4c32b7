// Stand-in for com.didi.sdk.push.PushConnectDetector: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push;

/**
 * Checks whether the long connection is up once it has been opened, and logs what it finds.
 */
class PushConnectDetector {

    private static final String TAG = "PushConnectDetector";

    void startCheck() {
        PushLog.d(TAG, "connected = " + PushClient.getClient().isConnected());
    }
}
