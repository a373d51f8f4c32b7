/*
 * Implements PushProtocol on top of DPushManager. registerPush wraps the given DmcPushListener in
 * a DPushLisenter that forwards the type, topic and body calls to it, then registers the wrapper
 * with the manager singleton.
 */
package com.didi.sdk.push.imc;

import com.didi.sdk.nimble.imc.annotation.ImcProvider;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;

@ImcProvider
public class DmcPushProtocolImpl implements PushProtocol {

    @Override
    public void registerPush(final DmcPushListener lis) {
        DPushManager.getInstance().registerPush(new DPushLisenter(){

            @Override
            public DPushType pushType() {
                return lis.pushType();
            }

            @Override
            public void pushBody(DPushBody v) {
                // The body object is passed through as received.
                lis.pushBody(v);
            }

            @Override
            public String topic() {
                return lis.topic();
            }

        });

    }
}
