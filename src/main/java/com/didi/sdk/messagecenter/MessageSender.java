/*
 * Serialises a wire message and hands it, with its numeric type, to TPushHelper. A null body is
 * logged and dropped. One eagerly created instance is shared through getInstance.
 */
package com.didi.sdk.messagecenter;

import com.didi.sdk.messagecenter.pb.MsgType;
import com.didi.sdk.messagecenter.util.MLog;
import com.didi.sdk.push.tencent.TPushHelper;
import com.squareup.wire.Message;

class MessageSender {

    private static final MessageSender ourInstance = new MessageSender();

    static MessageSender getInstance() {
        return ourInstance;
    }

    private MessageSender() {
    }

    public void send(Message body) {
        // Type used for messages sent without one.
        send(MsgType.kMsgTypeDispatchSvrNoRspReq, body);
    }

    public void send(MsgType type, Message body) {
        if (body == null) {
            MLog.w("send msg: message is null");
            return;
        }
        MLog.i("send msg: " + type + "|" + body.getClass());
        TPushHelper.sendPushMessage(type.getValue(), body.toByteArray(), null);
    }
}
