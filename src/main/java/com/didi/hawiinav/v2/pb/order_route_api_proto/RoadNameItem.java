/*
 * A Wire message that declares no fields. equals accepts any RoadNameItem, hashCode is always 0,
 * and build() checks nothing, so the builder yields an instance in every case.
 */
package com.didi.hawiinav.v2.pb.order_route_api_proto;

import com.squareup.wire.Message;

/**
 * 路线结果里的一项附加数据；客户端不读它的字段。
 */
public final class RoadNameItem extends Message {


    public RoadNameItem() {
    }

    private RoadNameItem(Builder builder) {
        this();
        setBuilder(builder);
    }

    /**
     * With no fields to compare, the type check alone decides equality; two instances built from
     * different data are still equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RoadNameItem)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RoadNameItem> {


        public Builder() {
        }

        public Builder(RoadNameItem message) {
            super(message);
            if (message == null) return;
        }

        @Override
        public RoadNameItem build() {
            return new RoadNameItem(this);
        }
    }
}
