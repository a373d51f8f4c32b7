/*
 * Connects two inbound channels to the security layer. register exports WsgHybridModule to the
 * hybrid engine under the name WSGHybridModule and then listens for app push messages on key 274.
 * The payload of each such message is passed as text to SecurityManager.reportByCmd.
 */
package com.didi.security.wireless.adapter;

import android.content.Context;

import com.didi.onehybrid.FusionEngine;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.push.PushReceiveListener;
import com.didi.sdk.push.PushResponse;

class SecurityPushBridge {
    private final static int APP_PUSH_KEY = 274;

    static void register(Context context) {
        FusionEngine.export("WSGHybridModule", WsgHybridModule.class);
        registerPushListener();
    }

    private static void registerPushListener() {
        // A new anonymous listener is created for each register call.
        PushClient.getClient().registerMessageListener(PushKey.Creator.createAppPushMsgKey(APP_PUSH_KEY), new PushReceiveListener() {

            @Override
            public void onReceive(PushResponse pushResponse) {
                // Responses that are not PushMsgResponse are ignored, as are messages without a
                // payload.
                if (pushResponse != null && pushResponse instanceof PushMsgResponse) {
                    PushMsg pushMsg = ((PushMsgResponse) pushResponse).getPushMsg();
                    if (pushMsg != null && pushMsg.payload != null) {
                        // utf8() decodes the payload bytes as UTF-8 text before reporting.
                        com.didi.security.wireless.SecurityManager.reportByCmd(pushMsg.payload.utf8());
                    }
                }
            }
        });
    }
}
