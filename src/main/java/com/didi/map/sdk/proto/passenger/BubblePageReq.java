/*
 * A Wire protobuf request message for bubble-page routes, with nine optional fields: route and
 * passenger ids, a nested VisitorInfo, a business type, start and end city ids, a language string,
 * a route type and an EpfOrderType enum. The constructor is private, so an instance comes only
 * from Builder. build copies every field over without any required-field check, so any of the nine
 * may stay null. A null field is left out of the encoded message.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 气泡页路线请求：预估路线 id、请求方、乘客、业务线与起终点城市。
 */
public final class BubblePageReq extends Message {

    /**
     * INT64 value held in a boxed Long, so null can stand for an unset id.
     */
    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long estimateRouteID;

    /**
     * No type is given, so Wire treats this as a nested message and takes its class from the
     * field's Java type.
     */
    @ProtoField(tag = 2)
    public final VisitorInfo visitorInfo;

    @ProtoField(tag = 3, type = Datatype.INT64)
    public final Long passengerID;

    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer bizType;

    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer startCityID;

    @ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer endCityID;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String lang;

    /** 0 普通路线，2 另一类路线（业务线打开开关时）。 */
    @ProtoField(tag = 8, type = Datatype.INT32)
    public final Integer routeType;

    /**
     * An ENUM field, so the constant's number, not its name, is what goes on the wire.
     */
    @ProtoField(tag = 9, type = Datatype.ENUM)
    public final EpfOrderType orderType;

    /**
     * Copies every builder field as it stands; setBuilder then passes the builder on to the base
     * Message.
     */
    private BubblePageReq(Builder builder) {
        this.estimateRouteID = builder.estimateRouteID;
        this.visitorInfo = builder.visitorInfo;
        this.passengerID = builder.passengerID;
        this.bizType = builder.bizType;
        this.startCityID = builder.startCityID;
        this.endCityID = builder.endCityID;
        this.lang = builder.lang;
        this.routeType = builder.routeType;
        this.orderType = builder.orderType;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<BubblePageReq> {
        public Long estimateRouteID;
        public VisitorInfo visitorInfo;
        public Long passengerID;
        public Integer bizType;
        public Integer startCityID;
        public Integer endCityID;
        public String lang;
        public Integer routeType;
        public EpfOrderType orderType;

        public Builder() {
        }

        /**
         * Seeds a builder from an existing request so a copy can be changed field by field; a null
         * message gives an empty builder.
         */
        public Builder(BubblePageReq message) {
            super(message);
            if (message != null) {
                this.estimateRouteID = message.estimateRouteID;
                this.visitorInfo = message.visitorInfo;
                this.passengerID = message.passengerID;
                this.bizType = message.bizType;
                this.startCityID = message.startCityID;
                this.endCityID = message.endCityID;
                this.lang = message.lang;
                this.routeType = message.routeType;
                this.orderType = message.orderType;
            }
        }

        public Builder estimateRouteID(Long estimateRouteID) {
            this.estimateRouteID = estimateRouteID;
            return this;
        }

        public Builder visitorInfo(VisitorInfo visitorInfo) {
            this.visitorInfo = visitorInfo;
            return this;
        }

        public Builder passengerID(Long passengerID) {
            this.passengerID = passengerID;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder startCityID(Integer startCityID) {
            this.startCityID = startCityID;
            return this;
        }

        public Builder endCityID(Integer endCityID) {
            this.endCityID = endCityID;
            return this;
        }

        public Builder lang(String lang) {
            this.lang = lang;
            return this;
        }

        public Builder routeType(Integer routeType) {
            this.routeType = routeType;
            return this;
        }

        public Builder orderType(EpfOrderType orderType) {
            this.orderType = orderType;
            return this;
        }

        @Override
        public BubblePageReq build() {
            // No checkRequiredFields call, as no field here is labelled REQUIRED, so even an empty
            // builder builds.
            return new BubblePageReq(this);
        }
    }
}
