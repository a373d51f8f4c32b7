/*
 * Wire request message naming the route a passenger picks, by selectRouteId, along with order and
 * visitor info, a version string and a trace id. It follows the pattern of the other messages
 * here. Final fields are set once by the public constructor, and Builder.build() reaches that
 * constructor through a private one. equals goes field by field, and hashCode is cached with a
 * multiplier of 37. The code requires none of the five fields, so any can be null.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 乘客选定一条路线的请求。
 */
public final class PassengerMultiRouteSelectReq extends Message {

    @ProtoField(tag = 1)
    public final OrderInfo orderInfo;

    @ProtoField(tag = 2)
    public final VisitorInfo visitorInfo;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String version;

    /**
     * INT64 like selectedRouteInfo.routeId in PassengerMultiRouteRes; the code does not check that
     * the id is among the routes listed there.
     */
    @ProtoField(tag = 4, type = Datatype.INT64)
    public final Long selectRouteId;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String traceId;

    /**
     * There are no list fields, so every argument, null included, is stored as given without
     * copying or checks.
     */
    public PassengerMultiRouteSelectReq(OrderInfo orderInfo, VisitorInfo visitorInfo, String version, Long selectRouteId, String traceId) {
        this.orderInfo = orderInfo;
        this.visitorInfo = visitorInfo;
        this.version = version;
        this.selectRouteId = selectRouteId;
        this.traceId = traceId;
    }

    private PassengerMultiRouteSelectReq(Builder builder) {
        this(builder.orderInfo, builder.visitorInfo, builder.version, builder.selectRouteId, builder.traceId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PassengerMultiRouteSelectReq)) return false;
        PassengerMultiRouteSelectReq o = (PassengerMultiRouteSelectReq) other;
        return equals(orderInfo, o.orderInfo)
                && equals(visitorInfo, o.visitorInfo)
                && equals(version, o.version)
                && equals(selectRouteId, o.selectRouteId)
                && equals(traceId, o.traceId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: all five fields null gives 0, which leaves the cache at its not-computed
            // value, so the hash is recomputed on every call.
            result = (orderInfo != null ? orderInfo.hashCode() : 0);
            result = result * 37 + (visitorInfo != null ? visitorInfo.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (selectRouteId != null ? selectRouteId.hashCode() : 0);
            result = result * 37 + (traceId != null ? traceId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PassengerMultiRouteSelectReq> {

        public OrderInfo orderInfo;

        public VisitorInfo visitorInfo;

        public String version;

        public Long selectRouteId;

        public String traceId;

        public Builder() {
        }

        /**
         * A null message yields an empty builder; otherwise all five fields are assigned by
         * reference from the source message.
         */
        public Builder(PassengerMultiRouteSelectReq message) {
            super(message);
            if (message == null) return;
            this.orderInfo = message.orderInfo;
            this.visitorInfo = message.visitorInfo;
            this.version = message.version;
            this.selectRouteId = message.selectRouteId;
            this.traceId = message.traceId;
        }

        public Builder orderInfo(OrderInfo orderInfo) {
            this.orderInfo = orderInfo;
            return this;
        }

        public Builder visitorInfo(VisitorInfo visitorInfo) {
            this.visitorInfo = visitorInfo;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder selectRouteId(Long selectRouteId) {
            this.selectRouteId = selectRouteId;
            return this;
        }

        public Builder traceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        @Override
        public PassengerMultiRouteSelectReq build() {
            return new PassengerMultiRouteSelectReq(this);
        }
    }
}
