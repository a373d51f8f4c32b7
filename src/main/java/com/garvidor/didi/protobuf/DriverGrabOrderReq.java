/*
 * Defines an immutable Wire protobuf request carrying a driver's phone and token, a required
 * broadcast id, an optional assign type, a repeated list of sub order ids, optional coordinates
 * and an is_fastcar flag. Callers fill a Builder and call build(), which rejects null REQUIRED
 * fields and hands the values to the public constructor. That constructor turns the list into a
 * read-only copy. Equality covers every field, and the hash is cached after its first computation.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class DriverGrabOrderReq extends Message {

    public static final String DEFAULT_PHONE = "";
    public static final String DEFAULT_TOKEN = "";
    public static final Integer DEFAULT_ASSIGNTYPE = 0;
    public static final String DEFAULT_BROADCASTID = "";
    public static final List<String> DEFAULT_SUBORDERID = Collections.emptyList();
    public static final Double DEFAULT_LNG = 0D;
    public static final Double DEFAULT_LAT = 0D;
    public static final Integer DEFAULT_IS_FASTCAR = 0;
    /**
     * 司机手机号
     */
    @ProtoField(tag = 1, type = Datatype.STRING, label = Label.REQUIRED)
    public final String phone;
    /**
     * 司机token
     */
    @ProtoField(tag = 2, type = Datatype.STRING, label = Label.REQUIRED)
    public final String token;
    /**
     * Optional INT32 with no documented values here; it stays null when unset.
     */
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer assignType;
    /**
     * 播报id
     */
    @ProtoField(tag = 4, type = Datatype.STRING, label = Label.REQUIRED)
    public final String broadcastId;
    /**
     * 子订单号列表
     */
    @ProtoField(tag = 5, type = Datatype.STRING, label = Label.REPEATED)
    public final List<String> subOrderId;
    /**
     * 经度 非必填
     */
    @ProtoField(tag = 6, type = Datatype.DOUBLE)
    public final Double lng;
    /**
     * 纬度 非必填
     */
    @ProtoField(tag = 7, type = Datatype.DOUBLE)
    public final Double lat;
    @ProtoField(tag = 8, type = Datatype.INT32)
    public final Integer is_fastcar;

    public DriverGrabOrderReq(String phone, String token, Integer assignType, String broadcastId, List<String> subOrderId, Double lng, Double lat, Integer is_fastcar) {
        this.phone = phone;
        this.token = token;
        this.assignType = assignType;
        this.broadcastId = broadcastId;
        // immutableCopyOf makes a null list empty and otherwise stores a read-only copy, so the
        // caller's list can change afterwards without affecting the message.
        this.subOrderId = immutableCopyOf(subOrderId);
        this.lng = lng;
        this.lat = lat;
        this.is_fastcar = is_fastcar;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Copies the builder's values through the public constructor, then setBuilder keeps the
     * builder's unknown fields.
     */
    private DriverGrabOrderReq(Builder builder) {
        this(builder.phone, builder.token, builder.assignType, builder.broadcastId, builder.subOrderId, builder.lng, builder.lat, builder.is_fastcar);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DriverGrabOrderReq)) return false;
        DriverGrabOrderReq o0 = (DriverGrabOrderReq) o;
        return equals(phone, o0.phone)
            && equals(token, o0.token)
            && equals(assignType, o0.assignType)
            && equals(broadcastId, o0.broadcastId)
            && equals(subOrderId, o0.subOrderId)
            && equals(lng, o0.lng)
            && equals(lat, o0.lat)
            && equals(is_fastcar, o0.is_fastcar);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = phone != null ? phone.hashCode() : 0;
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (assignType != null ? assignType.hashCode() : 0);
            result = result * 37 + (broadcastId != null ? broadcastId.hashCode() : 0);
            // An empty subOrderId list hashes to 1. With every other field null the trace is 0
            // through broadcastId, then 1, 37, 1369 and finally 50653.
            result = result * 37 + (subOrderId != null ? subOrderId.hashCode() : 1);
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (is_fastcar != null ? is_fastcar.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DriverGrabOrderReq> {

        public String phone;
        public String token;
        public Integer assignType;
        public String broadcastId;
        public List<String> subOrderId;
        public Double lng;
        public Double lat;
        public Integer is_fastcar;

        public Builder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public Builder(DriverGrabOrderReq message) {
            super(message);
            if (message == null) return;
            this.phone = message.phone;
            this.token = message.token;
            this.assignType = message.assignType;
            this.broadcastId = message.broadcastId;
            // copyOf hands the builder its own mutable list, separate from the message's read-only
            // copy.
            this.subOrderId = copyOf(message.subOrderId);
            this.lng = message.lng;
            this.lat = message.lat;
            this.is_fastcar = message.is_fastcar;
        }

        /**
         * 司机手机号
         */
        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        /**
         * 司机token
         */
        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder assignType(Integer assignType) {
            this.assignType = assignType;
            return this;
        }

        /**
         * 播报id
         */
        public Builder broadcastId(String broadcastId) {
            this.broadcastId = broadcastId;
            return this;
        }

        /**
         * 子订单号列表
         */
        public Builder subOrderId(List<String> subOrderId) {
            // checkForNulls throws NullPointerException if any list element is null; the list
            // itself is kept by reference until the constructor copies it.
            this.subOrderId = checkForNulls(subOrderId);
            return this;
        }

        /**
         * 经度 非必填
         */
        public Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        /**
         * 纬度 非必填
         */
        public Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public Builder is_fastcar(Integer is_fastcar) {
            this.is_fastcar = is_fastcar;
            return this;
        }

        @Override
        public DriverGrabOrderReq build() {
            // Throws if phone, token or broadcastId is null; every other field is optional, and
            // the constructor turns a null list into an empty one.
            checkRequiredFields();
            return new DriverGrabOrderReq(this);
        }
    }
}
