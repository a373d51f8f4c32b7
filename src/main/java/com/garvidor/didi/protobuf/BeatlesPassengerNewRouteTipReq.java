/*
 * Holds a notice about new route matches for a passenger as an immutable Wire protobuf message of
 * six tagged fields, of which only match_type is REQUIRED. Builder collects values, and build()
 * checks that match_type is set before handing the builder to the private constructor. The public
 * constructor accepts anything, nulls included. equals compares the six fields in tag order, and
 * hashCode folds them with a factor of 37 and caches the result in the inherited hashCode field.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Datatype.UINT32;
import static com.squareup.wire.Message.Label.REQUIRED;

/**
 * 通知乘客有新的顺路单
 */
public final class BeatlesPassengerNewRouteTipReq extends Message {

    /**
     * Neither constructor applies these defaults, so an unset order_id or passeneger_route_id
     * stays null.
     */
    public static final String DEFAULT_ORDER_ID = "";
    public static final String DEFAULT_PASSENEGER_ROUTE_ID = "";

    /**
     * UINT32 defaults held as signed Integer. A uint32 value above 2147483647, for example in
     * update_time, appears negative in Java.
     */
    public static final Integer DEFAULT_MATCH_TYPE = 0;
    public static final Integer DEFAULT_NEW_ROUTE_CNT = 0;
    public static final Integer DEFAULT_DATE_ID = 0;
    public static final Integer DEFAULT_UPDATE_TIME = 0;

    /**
     * 匹配的类型
     */
    @ProtoField(tag = 1, type = UINT32, label = REQUIRED)
    public final Integer match_type;
    /**
     * 当前乘客的订单id
     */
    @ProtoField(tag = 2, type = STRING)
    public final String order_id;
    /**
     * 顺路单的id
     */
    @ProtoField(tag = 3, type = STRING)
    public final String passeneger_route_id;
    /**
     * 新增的顺路单个数
     */
    @ProtoField(tag = 4, type = UINT32)
    public final Integer new_route_cnt;
    /**
     * 日期ID
     */
    @ProtoField(tag = 5, type = UINT32)
    public final Integer date_id;
    /**
     * 更新的时间
     */
    @ProtoField(tag = 6, type = UINT32)
    public final Integer update_time;

    /**
     * No required check runs here, so match_type may be null when this constructor is called
     * directly.
     */
    public BeatlesPassengerNewRouteTipReq(Integer match_type, String order_id, String passeneger_route_id, Integer new_route_cnt, Integer date_id, Integer update_time) {
        this.match_type = match_type;
        this.order_id = order_id;
        this.passeneger_route_id = passeneger_route_id;
        this.new_route_cnt = new_route_cnt;
        this.date_id = date_id;
        this.update_time = update_time;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Reached from build() only after checkRequiredFields has passed. setBuilder passes the
     * builder to Message so that its extra state, such as unknown fields, stays with the message.
     */
    private BeatlesPassengerNewRouteTipReq(Builder builder) {
        this(builder.match_type, builder.order_id, builder.passeneger_route_id, builder.new_route_cnt, builder.date_id, builder.update_time);
        setBuilder(builder);
    }

    /**
     * Checks identity first and then type. After that it compares the six fields pairwise in tag
     * order and returns false at the first difference.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BeatlesPassengerNewRouteTipReq)) return false;
        BeatlesPassengerNewRouteTipReq req = (BeatlesPassengerNewRouteTipReq) o;
        return equals(match_type, req.match_type) && equals(order_id, req.order_id) && equals(passeneger_route_id, req.passeneger_route_id) && equals(new_route_cnt, req.new_route_cnt) && equals(date_id, req.date_id) && equals(update_time, req.update_time);
    }

    @Override
    public int hashCode() {
        // Zero marks an uncomputed hash. Example: match_type 2 with every other field null gives
        // 2, then 74, 2738, 101306, 3748322 and finally 138687914, which is stored.
        int result = hashCode;
        if (result == 0) {
            result = match_type != null ? match_type.hashCode() : 0;
            result = result * 37 + (order_id != null ? order_id.hashCode() : 0);
            result = result * 37 + (passeneger_route_id != null ? passeneger_route_id.hashCode() : 0);
            result = result * 37 + (new_route_cnt != null ? new_route_cnt.hashCode() : 0);
            result = result * 37 + (date_id != null ? date_id.hashCode() : 0);
            result = result * 37 + (update_time != null ? update_time.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable staging object. Setters may be called in any order and repeated, and the last value
     * wins; nothing is validated before build().
     */
    public static final class Builder extends Message.Builder<BeatlesPassengerNewRouteTipReq> {

        public Integer match_type;
        public String order_id;
        public String passeneger_route_id;
        public Integer new_route_cnt;
        public Integer date_id;
        public Integer update_time;

        public Builder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * Copies all six fields from an existing message so it can be edited and rebuilt. A null
         * message returns right after super(message), which leaves every field null.
         */
        public Builder(BeatlesPassengerNewRouteTipReq message) {
            super(message);
            if (message == null) return;
            this.match_type = message.match_type;
            this.order_id = message.order_id;
            this.passeneger_route_id = message.passeneger_route_id;
            this.new_route_cnt = message.new_route_cnt;
            this.date_id = message.date_id;
            this.update_time = message.update_time;
        }

        /**
         * Each setter stores its argument unchecked and returns this for chaining.
         */
        public Builder match_type(Integer match_type) {
            this.match_type = match_type;
            return this;
        }

        public Builder order_id(String order_id) {
            this.order_id = order_id;
            return this;
        }

        public Builder passeneger_route_id(String passeneger_route_id) {
            this.passeneger_route_id = passeneger_route_id;
            return this;
        }

        public Builder new_route_cnt(Integer new_route_cnt) {
            this.new_route_cnt = new_route_cnt;
            return this;
        }

        public Builder date_id(Integer date_id) {
            this.date_id = date_id;
            return this;
        }

        public Builder update_time(Integer update_time) {
            this.update_time = update_time;
            return this;
        }

        /**
         * checkRequiredFields fails the build when match_type is null. The other five fields may
         * stay null, and the builder is then passed to the private constructor.
         */
        @Override
        public BeatlesPassengerNewRouteTipReq build() {
            checkRequiredFields();
            return new BeatlesPassengerNewRouteTipReq(this);
        }
    }
}
