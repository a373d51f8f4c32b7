// Stand-in for com.didi.sdk.push.PushMsgKey: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push;

/**
 * The key of one message type of the long connection.
 */
class PushMsgKey extends PushKey {

    protected int msgType;

    PushMsgKey(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public long generateKey() {
        return msgType;
    }
}
