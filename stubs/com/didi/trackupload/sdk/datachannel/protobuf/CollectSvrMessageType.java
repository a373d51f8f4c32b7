// Stand-in for com.didi.trackupload.sdk.datachannel.protobuf.CollectSvrMessageType: the track-upload SDK (outside code).
package com.didi.trackupload.sdk.datachannel.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * 采集服务在长连接上的消息子类型
 */
public enum CollectSvrMessageType implements ProtoEnum {
    kCollectSvrMessageTypeTrackUploadReq(1);

    private final int value;

    CollectSvrMessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
