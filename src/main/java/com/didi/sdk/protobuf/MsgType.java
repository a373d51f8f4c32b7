/*
 * Push message types with their wire values; getValue returns the number that Wire's ProtoEnum
 * uses to map each constant when encoding or decoding.
 */
package com.didi.sdk.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Message types of the push long connection.
 */
public enum MsgType implements ProtoEnum {
    kMsgTypeCdntSvrDownReq(0x0105),
    kMsgTypeAppPushMessageReq(0x0200),
    kMsgTypeAppPushMessageRsp(0x0201),
    kMsgTypePushSvrAppRspReq(0x0202),
    kMsgTypeDispatchSvrNoRspReq(0x0300),
    kMsgTypeCollectSvrNoRspReq(0x0400);

    private final int value;

    private MsgType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
