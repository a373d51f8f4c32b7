/*
 * Holds a route-progress notice as an immutable Wire protobuf message of four tagged fields, with
 * route_id and status REQUIRED. Builder gathers values, and build() rejects a missing route_id or
 * status before the private constructor runs; the public constructor skips that check. equals
 * compares all four fields in tag order, and hashCode folds them with a factor of 37 and caches
 * the result in the inherited hashCode field.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.UINT32;
import static com.squareup.wire.Message.Datatype.UINT64;
import static com.squareup.wire.Message.Label.REQUIRED;

/**
 * 全局Push参数 通知顺路进度
 */
public final class BeatlesRoutePushReq extends Message {

    /**
     * route_id is a UINT64 held in a signed Long, so ids at or above 2^63 appear negative: 2^64-1
     * reads as -1.
     */
    public static final Long DEFAULT_ROUTE_ID = 0L;

    /**
     * Neither constructor applies these Integer defaults, so unset fields stay null.
     */
    public static final Integer DEFAULT_STATUS = 0;
    public static final Integer DEFAULT_NEW_ORDER_CNT = 0;
    public static final Integer DEFAULT_ROUTE_TYPE = 0;

    /**
     * 顺路单ID
     */
    @ProtoField(tag = 1, type = UINT64, label = REQUIRED)
    public final Long route_id;
    /**
     * 顺路单状态
     */
    @ProtoField(tag = 2, type = UINT32, label = REQUIRED)
    public final Integer status;
    /**
     * 新的订单数
     */
    @ProtoField(tag = 3, type = UINT32)
    public final Integer new_order_cnt;
    /**
     * 顺路单类型
     */
    @ProtoField(tag = 4, type = UINT32)
    public final Integer route_type;

    /**
     * Stores the four arguments without a required check, so route_id or status may be null here.
     */
    public BeatlesRoutePushReq(Long route_id, Integer status, Integer new_order_cnt, Integer route_type) {
        this.route_id = route_id;
        this.status = status;
        this.new_order_cnt = new_order_cnt;
        this.route_type = route_type;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Runs only after build() has checked the required fields. setBuilder passes the builder's
     * extra state, such as unknown fields, to Message.
     */
    private BeatlesRoutePushReq(Builder builder) {
        this(builder.route_id, builder.status, builder.new_order_cnt, builder.route_type);
        setBuilder(builder);
    }

    /**
     * Checks identity, then type, then the four fields pairwise, stopping at the first difference.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BeatlesRoutePushReq)) return false;
        BeatlesRoutePushReq req = (BeatlesRoutePushReq) o;
        return equals(route_id, req.route_id) && equals(status, req.status) && equals(new_order_cnt, req.new_order_cnt) && equals(route_type, req.route_type);
    }

    @Override
    public int hashCode() {
        // Zero marks an uncomputed hash. Example: route_id 5 and status 1 with the rest null give
        // 5, then 5*37+1 = 186, then 6882 and 254634.
        int result = hashCode;
        if (result == 0) {
            result = route_id != null ? route_id.hashCode() : 0;
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (new_order_cnt != null ? new_order_cnt.hashCode() : 0);
            result = result * 37 + (route_type != null ? route_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable staging object. Fields may be set in any order, and the last value wins.
     */
    public static final class Builder extends Message.Builder<BeatlesRoutePushReq> {

        public Long route_id;
        public Integer status;
        public Integer new_order_cnt;
        public Integer route_type;

        public Builder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * Copies all four fields from a message for editing. A null message leaves them null.
         */
        public Builder(BeatlesRoutePushReq message) {
            super(message);
            if (message == null) return;
            this.route_id = message.route_id;
            this.status = message.status;
            this.new_order_cnt = message.new_order_cnt;
            this.route_type = message.route_type;
        }

        /**
         * Each setter stores its argument unchecked and returns this for chaining.
         */
        public Builder route_id(Long route_id) {
            this.route_id = route_id;
            return this;
        }

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder new_order_cnt(Integer new_order_cnt) {
            this.new_order_cnt = new_order_cnt;
            return this;
        }

        public Builder route_type(Integer route_type) {
            this.route_type = route_type;
            return this;
        }

        /**
         * checkRequiredFields fails when route_id or status is null. new_order_cnt and route_type
         * may remain null.
         */
        @Override
        public BeatlesRoutePushReq build() {
            checkRequiredFields();
            return new BeatlesRoutePushReq(this);
        }
    }
}
