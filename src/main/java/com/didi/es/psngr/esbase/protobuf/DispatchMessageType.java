package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * The sub types of a request sent to the dispatch server: an enterprise message, a route request of the map, a query for drivers near a point.
 */
public enum DispatchMessageType implements ProtoEnum {
    kDispatchMessageTypePassengerDiverLocGetByLocReq(0x0102),
    kDispatchMessageTypeMapPassengerOrderRouteReq(0x0104),
    kDispatchMessageTypeESMessageReq(0x0301);

    private final int value;

    DispatchMessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
