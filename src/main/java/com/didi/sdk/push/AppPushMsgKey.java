/*
 * Keys app push messages by combining the fixed app-push request message type with the payload
 * type given at construction, so each payload type gets its own key.
 */
package com.didi.sdk.push;

import com.didi.sdk.protobuf.MsgType;

class AppPushMsgKey extends PushMsgKey {
    
    private int payloadType;
    
    AppPushMsgKey(int payloadType) {
        super(MsgType.kMsgTypeAppPushMessageReq.getValue());
        this.payloadType = payloadType;
    }
    
    @Override
    public long generateKey() {
        return Utils.msgTypeAndpushType2Key(msgType, payloadType);
    }
}
