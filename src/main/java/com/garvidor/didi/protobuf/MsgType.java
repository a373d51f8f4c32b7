package com.garvidor.didi.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * The types of the messages over the push connection.
 */
public enum MsgType implements ProtoEnum {
    kMsgTypeCdntSvrDownReq(259),
    kMsgTypeAppPushMessageReq(261),
    kMsgTypePushSvrAppRspReq(262),
    kMsgTypeAppPushMessageRsp(263);

    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
