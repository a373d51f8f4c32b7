package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Payload types of the app push messages shared with the ride platform: driver locations, the order route, the security check, chat.
 */
public enum PushMessageType implements ProtoEnum {
    kPushMessageTypeGulfstreamPassengerDriverLocReq(0x0101),
    kPushMessageTypeGulfstreamPassengerDriverLocByIdsReq(0x0103),
    kPushMessageTypeMapPassengerOrderRouteRes(0x0105),
    kPushMessageTypeIM(0x0110),
    kPushMessageTypeSecurityCommonClientCheckReq(0x0120);

    private final int value;

    PushMessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
