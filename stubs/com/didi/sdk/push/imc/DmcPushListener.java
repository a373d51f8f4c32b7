// Stand-in for com.didi.sdk.push.imc.DmcPushListener: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push.imc;

import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushType;

/**
 * A subscriber of PushProtocol: the channel and topic it hears, and what it does with a push.
 */
public interface DmcPushListener {

    DPushType pushType();

    void pushBody(DPushBody body);

    String topic();
}
