/*
 * Order-type enum for route requests; the number beside each constant is its protobuf wire value.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.ProtoEnum;

/**
 * 气泡页路线请求的订单类型：实时单或预约单。
 */
public enum EpfOrderType implements ProtoEnum {
    NormalType(0), Appointed(1);

    private final int value;

    EpfOrderType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
