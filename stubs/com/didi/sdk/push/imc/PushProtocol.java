// Stand-in for com.didi.sdk.push.imc.PushProtocol: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push.imc;

/**
 * How other modules subscribe to pushes without depending on the push package.
 */
public interface PushProtocol {

    void registerPush(DmcPushListener listener);
}
