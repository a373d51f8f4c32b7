// Stand-in for com.didi.sdk.push.PushDnsRefresh: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push;

/**
 * Refreshes the push server's addresses after a connection. The addresses come with the push
 * engine, which is not here, so there is nothing to refresh; the call is logged.
 */
class PushDnsRefresh {

    private static final String TAG = "PushDnsRefresh";

    void start() {
        PushLog.d(TAG, "no push engine, addresses not refreshed");
    }
}
