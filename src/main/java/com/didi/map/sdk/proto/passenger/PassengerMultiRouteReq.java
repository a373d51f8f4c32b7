/*
 * Request message for the passenger route list, nesting an OrderInfo and a VisitorInfo beside five
 * scalar options. Construction goes through the public seven-argument constructor, either directly
 * or from the Builder, after which setBuilder runs. equals and the cached hashCode recurse into
 * the nested messages.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 乘客多路线列表请求。
 */
public final class PassengerMultiRouteReq extends Message {

    /**
     * Nested messages have tag-only annotations; their wire type comes from the declared Java
     * type.
     */
    @ProtoField(tag = 1)
    public final OrderInfo orderInfo;

    @ProtoField(tag = 2)
    public final VisitorInfo visitorInfo;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String version;

    /**
     * needRefresh and needRouteInfo are nullable Booleans, so each has three states: true, false
     * and unset.
     */
    @ProtoField(tag = 4, type = Datatype.BOOL)
    public final Boolean needRefresh;

    @ProtoField(tag = 5, type = Datatype.BOOL)
    public final Boolean needRouteInfo;

    /**
     * lastGroupId is int64, which matches Long exactly, unlike the uint64 ids in OdPoint.
     */
    @ProtoField(tag = 6, type = Datatype.INT64)
    public final Long lastGroupId;

    /**
     * lang is a free-form string, and nothing here limits its format.
     */
    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String lang;

    /**
     * Parameters run in tag order 1 to 7; the two Booleans sit side by side and can be swapped
     * without a compile error.
     */
    public PassengerMultiRouteReq(OrderInfo orderInfo, VisitorInfo visitorInfo, String version, Boolean needRefresh, Boolean needRouteInfo, Long lastGroupId, String lang) {
        this.orderInfo = orderInfo;
        this.visitorInfo = visitorInfo;
        this.version = version;
        this.needRefresh = needRefresh;
        this.needRouteInfo = needRouteInfo;
        this.lastGroupId = lastGroupId;
        this.lang = lang;
    }

    private PassengerMultiRouteReq(Builder builder) {
        this(builder.orderInfo, builder.visitorInfo, builder.version, builder.needRefresh, builder.needRouteInfo, builder.lastGroupId, builder.lang);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PassengerMultiRouteReq)) return false;
        PassengerMultiRouteReq o = (PassengerMultiRouteReq) other;
        // Nested OrderInfo and VisitorInfo compare through their own equals, so a difference deep
        // inside an order makes two requests unequal.
        return equals(orderInfo, o.orderInfo)
                && equals(visitorInfo, o.visitorInfo)
                && equals(version, o.version)
                && equals(needRefresh, o.needRefresh)
                && equals(needRouteInfo, o.needRouteInfo)
                && equals(lastGroupId, o.lastGroupId)
                && equals(lang, o.lang);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // OrderInfo's hash is itself cached. Example: version = "a" alone gives 0, 0, 97, then
            // 3589, 132793, 4913341 and 181793617.
            result = (orderInfo != null ? orderInfo.hashCode() : 0);
            result = result * 37 + (visitorInfo != null ? visitorInfo.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (needRefresh != null ? needRefresh.hashCode() : 0);
            result = result * 37 + (needRouteInfo != null ? needRouteInfo.hashCode() : 0);
            result = result * 37 + (lastGroupId != null ? lastGroupId.hashCode() : 0);
            result = result * 37 + (lang != null ? lang.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PassengerMultiRouteReq> {

        public OrderInfo orderInfo;

        public VisitorInfo visitorInfo;

        public String version;

        public Boolean needRefresh;

        public Boolean needRouteInfo;

        public Long lastGroupId;

        public String lang;

        public Builder() {
        }

        /**
         * Copies all seven fields from the source; the nested OrderInfo and VisitorInfo are shared
         * with it by reference.
         */
        public Builder(PassengerMultiRouteReq message) {
            super(message);
            if (message == null) return;
            this.orderInfo = message.orderInfo;
            this.visitorInfo = message.visitorInfo;
            this.version = message.version;
            this.needRefresh = message.needRefresh;
            this.needRouteInfo = message.needRouteInfo;
            this.lastGroupId = message.lastGroupId;
            this.lang = message.lang;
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

        public Builder needRefresh(Boolean needRefresh) {
            this.needRefresh = needRefresh;
            return this;
        }

        public Builder needRouteInfo(Boolean needRouteInfo) {
            this.needRouteInfo = needRouteInfo;
            return this;
        }

        public Builder lastGroupId(Long lastGroupId) {
            this.lastGroupId = lastGroupId;
            return this;
        }

        public Builder lang(String lang) {
            this.lang = lang;
            return this;
        }

        @Override
        public PassengerMultiRouteReq build() {
            return new PassengerMultiRouteReq(this);
        }
    }
}
