// Stand-in for com.didi.sdk.push.manager.DiDiPushListener: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push.manager;

/**
 * What the long connection offers DPushManager.
 */
public interface DiDiPushListener {

    void registerReconnectionListener(ConnectionListener listener);

    void sendPushMessage(int type, byte[] body, byte[] routeInfo, PushCallback callback);

    boolean isConnected();
}
