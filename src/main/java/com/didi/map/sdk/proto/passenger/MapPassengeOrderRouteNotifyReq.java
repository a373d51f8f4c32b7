/*
 * Two-field notification message built either directly or through its Builder; equality and the
 * cached hash use both fields.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 路线服务推给乘客端的订单路线通知：通知类型（1 路线信息有更新）与新路线 id。
 */
public final class MapPassengeOrderRouteNotifyReq extends Message {

    /**
     * Fallbacks for absent fields; neither constructor applies them, so an unset field is null
     * rather than 0.
     */
    public static final Integer DEFAULT_NOTIFYTYPE = 0;
    public static final Long DEFAULT_ROUTEID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer notifyType;

    /**
     * routeId is encoded as uint64 but held in a signed Long, so ids above Long.MAX_VALUE read
     * back as negative numbers.
     */
    @ProtoField(tag = 2, type = Message.Datatype.UINT64)
    public final Long routeId;

    public MapPassengeOrderRouteNotifyReq(Integer notifyType, Long routeId) {
        this.notifyType = notifyType;
        this.routeId = routeId;
    }

    private MapPassengeOrderRouteNotifyReq(Builder builder) {
        this(builder.notifyType, builder.routeId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MapPassengeOrderRouteNotifyReq)) return false;
        MapPassengeOrderRouteNotifyReq o = (MapPassengeOrderRouteNotifyReq) other;
        // Both fields must match, and a null field matches only another null.
        return equals(notifyType, o.notifyType) && equals(routeId, o.routeId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: notifyType = 1 and routeId = 5 give 1, then 1*37 + 5 = 42. With both fields
            // null the hash is 0 and is recomputed on each call.
            result = (notifyType != null ? notifyType.hashCode() : 0);
            result = result * 37 + (routeId != null ? routeId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MapPassengeOrderRouteNotifyReq> {

        public Integer notifyType;
        public Long routeId;

        public Builder() {
        }

        public Builder(MapPassengeOrderRouteNotifyReq message) {
            super(message);
            // A null source leaves both builder fields null.
            if (message == null) return;
            this.notifyType = message.notifyType;
            this.routeId = message.routeId;
        }

        public Builder notifyType(Integer notifyType) {
            this.notifyType = notifyType;
            return this;
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        @Override
        public MapPassengeOrderRouteNotifyReq build() {
            return new MapPassengeOrderRouteNotifyReq(this);
        }
    }
}
