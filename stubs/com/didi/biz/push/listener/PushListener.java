// Stand-in for com.didi.biz.push.listener.PushListener, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.biz.push.listener;

import com.garvidor.didi.protobuf.PublicPrivateCarsMessage;

/**
 * Told of the business messages that the server pushes to the user (biz_msg_data holds their JSON).
 */
public abstract class PushListener {

    public void onReceive(PublicPrivateCarsMessage message, Object... args) {
    }
}
