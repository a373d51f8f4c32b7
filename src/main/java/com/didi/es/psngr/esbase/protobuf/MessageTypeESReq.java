package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * What an enterprise message asks the server for: the answer to a waiting order, real time info, status sync, pay status, the real ETA, the in-client booking info.
 */
public enum MessageTypeESReq implements ProtoEnum {
    kMessageTypeESReqWaitRspStatus(1),
    kMessageTypeESReqRealTimeInfo(2),
    kMessageTypeESReqSynStatus(3),
    kMessageTypeESReqPayStatus(4),
    kMessageTypeESReqRealEtaInfo(5),
    kMessageTypeESReqRealInClientInfo(6);

    private final int value;

    MessageTypeESReq(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
