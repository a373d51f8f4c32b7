package com.didi.biz.push.listener;

import com.garvidor.didi.protobuf.PublicPrivateCarsMessage;

/**
 * Told of the business messages that the server pushes to the user (biz_msg_data holds their JSON).
 */
public abstract class PushListener {

    public void onReceive(PublicPrivateCarsMessage message, Object... args) {
    }
}
