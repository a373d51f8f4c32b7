// Stand-in for com.didi.sdk.push.PushReceiveListener: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push;

public interface PushReceiveListener {

    void onReceive(PushResponse response);
}
