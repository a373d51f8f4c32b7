/*
 * Defines an immutable protobuf request message for the Wire runtime. It carries a driver's phone
 * and token, a nested LastStatus record, optional coordinates and an is_fastcar flag. Instances
 * come either from the public constructor or from a Builder whose build() rejects the message if a
 * REQUIRED field is still null, then passes every builder field to that constructor. LastStatus
 * follows the same pattern one level down and adds a repeated list of sub order ids. Both classes
 * compare by value over all their fields and cache their hash in the inherited hashCode field.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class DriverDenyOrderReq extends Message {

    /**
     * The constructors below never apply these DEFAULT_ constants, so a field left unset stays
     * null in the built message.
     */
    public static final String DEFAULT_PHONE = "";
    public static final String DEFAULT_TOKEN = "";
    public static final Double DEFAULT_LNG = 0D;
    public static final Double DEFAULT_LAT = 0D;
    public static final Integer DEFAULT_IS_FASTCAR = 0;
    /**
     * 司机号码
     */
    @ProtoField(tag = 1, type = Datatype.STRING, label = Label.REQUIRED)
    public final String phone;
    /**
     * 司机token
     */
    @ProtoField(tag = 2, type = Datatype.STRING, label = Label.REQUIRED)
    public final String token;
    /**
     * 最后时刻状态
     */
    @ProtoField(tag = 3, label = Label.REQUIRED)
    public final LastStatus lastStatus;
    /**
     * 经度 非必填
     */
    @ProtoField(tag = 4, type = Datatype.DOUBLE)
    public final Double lng;
    /**
     * 纬度 非必填
     */
    @ProtoField(tag = 5, type = Datatype.DOUBLE)
    public final Double lat;
    /**
     * Optional INT32 at tag 6 with no documented meaning here; tag numbers identify fields on the
     * wire, so renumbering any field breaks compatibility with data encoded by the other side.
     */
    @ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer is_fastcar;

    /**
     * Stores each argument exactly as given, with no null or required-field checks; only
     * Builder.build() enforces the REQUIRED labels, so direct callers can create a message lacking
     * phone, token or lastStatus.
     */
    public DriverDenyOrderReq(String phone, String token, LastStatus lastStatus, Double lng, Double lat, Integer is_fastcar) {
        this.phone = phone;
        this.token = token;
        this.lastStatus = lastStatus;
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
     * Reuses the public constructor for the field values, then setBuilder carries over any unknown
     * fields the builder collected, so decoding and rebuilding keeps them.
     */
    private DriverDenyOrderReq(Builder builder) {
        this(builder.phone, builder.token, builder.lastStatus, builder.lng, builder.lat, builder.is_fastcar);
        setBuilder(builder);
    }

    /**
     * Compares field by field with the inherited null-safe static equals helper; lastStatus is
     * compared through LastStatus.equals, so the nested content must match as well.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DriverDenyOrderReq)) return false;
        DriverDenyOrderReq o0 = (DriverDenyOrderReq) o;
        return equals(phone, o0.phone)
            && equals(token, o0.token)
            && equals(lastStatus, o0.lastStatus)
            && equals(lng, o0.lng)
            && equals(lat, o0.lat)
            && equals(is_fastcar, o0.is_fastcar);
    }

    @Override
    public int hashCode() {
        // The hash is computed on first use and cached in the inherited hashCode field, which
        // relies on every field being final. Zero also means "not yet computed": with all six
        // fields null the result is 0 and is recomputed on every call. Each step multiplies by 37
        // and adds the next field's hash, for example phone "a" (97) then token "b" (98) gives
        // 97*37+98 = 3687 before the remaining fields, wrapping on int overflow.
        int result = hashCode;
        if (result == 0) {
            result = phone != null ? phone.hashCode() : 0;
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (lastStatus != null ? lastStatus.hashCode() : 0);
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (is_fastcar != null ? is_fastcar.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable staging area: setters accept null, return this for chaining and validate nothing
     * until build().
     */
    public static final class Builder extends Message.Builder<DriverDenyOrderReq> {

        public String phone;
        public String token;
        public LastStatus lastStatus;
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

        /**
         * Seeds the builder from an existing message so a few fields can be changed;
         * super(message) copies its unknown fields, and a null message leaves every field null.
         */
        public Builder(DriverDenyOrderReq message) {
            super(message);
            if (message == null) return;
            this.phone = message.phone;
            this.token = message.token;
            this.lastStatus = message.lastStatus;
            this.lng = message.lng;
            this.lat = message.lat;
            this.is_fastcar = message.is_fastcar;
        }

        /**
         * 司机号码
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

        /**
         * 最后时刻状态
         */
        public Builder lastStatus(LastStatus lastStatus) {
            this.lastStatus = lastStatus;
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

        /**
         * Passing null leaves the optional flag unset, so the built message holds null for it.
         */
        public Builder is_fastcar(Integer is_fastcar) {
            this.is_fastcar = is_fastcar;
            return this;
        }

        @Override
        public DriverDenyOrderReq build() {
            // Throws if phone, token or lastStatus is null; lng, lat and is_fastcar may stay null.
            checkRequiredFields();
            return new DriverDenyOrderReq(this);
        }
    }

    /**
     * Nested message with an order id, three required INT32 values, an optional cancelOrder and a
     * repeated list of sub order ids; it uses the same constructor, Builder, equals and
     * cached-hash pattern as the outer class.
     */
    public static final class LastStatus extends Message {

        public static final String DEFAULT_OID = "";
        public static final Integer DEFAULT_DOWN = 0;
        public static final Integer DEFAULT_PLAY = 0;
        public static final Integer DEFAULT_CANCEL = 0;
        public static final Integer DEFAULT_CANCELORDER = 0;
        public static final List<String> DEFAULT_SUB_ORDER_ID = Collections.emptyList();

        /**
         * 订单号
         */
        @ProtoField(tag = 1, type = Datatype.STRING, label = Label.REQUIRED)
        public final String oid;
        /**
         * down, play and cancel are REQUIRED INT32 fields with no documented meaning or range in
         * this code.
         */
        @ProtoField(tag = 2, type = Datatype.INT32, label = Label.REQUIRED)
        public final Integer down;
        @ProtoField(tag = 3, type = Datatype.INT32, label = Label.REQUIRED)
        public final Integer play;
        @ProtoField(tag = 4, type = Datatype.INT32, label = Label.REQUIRED)
        public final Integer cancel;
        @ProtoField(tag = 5, type = Datatype.INT32)
        public final Integer cancelOrder;
        /**
         * 子订单号列表
         */
        @ProtoField(tag = 6, type = Datatype.STRING, label = Label.REPEATED)
        public final List<String> sub_order_id;

        public LastStatus(String oid, Integer down, Integer play, Integer cancel, Integer cancelOrder, List<String> sub_order_id) {
            this.oid = oid;
            this.down = down;
            this.play = play;
            this.cancel = cancel;
            this.cancelOrder = cancelOrder;
            // immutableCopyOf turns a null list into an empty one and otherwise stores a read-only
            // copy, so later changes to the caller's list do not reach the message.
            this.sub_order_id = immutableCopyOf(sub_order_id);
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        private LastStatus(Builder builder) {
            this(builder.oid, builder.down, builder.play, builder.cancel, builder.cancelOrder, builder.sub_order_id);
            setBuilder(builder);
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof LastStatus)) return false;
            LastStatus o0 = (LastStatus) o;
            return equals(oid, o0.oid)
                && equals(down, o0.down)
                && equals(play, o0.play)
                && equals(cancel, o0.cancel)
                && equals(cancelOrder, o0.cancelOrder)
                && equals(sub_order_id, o0.sub_order_id);
        }

        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = oid != null ? oid.hashCode() : 0;
                result = result * 37 + (down != null ? down.hashCode() : 0);
                result = result * 37 + (play != null ? play.hashCode() : 0);
                result = result * 37 + (cancel != null ? cancel.hashCode() : 0);
                result = result * 37 + (cancelOrder != null ? cancelOrder.hashCode() : 0);
                // The list contributes List.hashCode, and an empty list hashes to 1: with the five
                // other fields null the result is 0*37+1 = 1.
                result = result * 37 + (sub_order_id != null ? sub_order_id.hashCode() : 1);
                hashCode = result;
            }
            return result;
        }

        public static final class Builder extends Message.Builder<LastStatus> {

            public String oid;
            public Integer down;
            public Integer play;
            public Integer cancel;
            public Integer cancelOrder;
            public List<String> sub_order_id;

            public Builder() {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            public Builder(LastStatus message) {
                super(message);
                if (message == null) return;
                this.oid = message.oid;
                this.down = message.down;
                this.play = message.play;
                this.cancel = message.cancel;
                this.cancelOrder = message.cancelOrder;
                // copyOf gives the builder its own mutable list, so edits made through the builder
                // cannot touch the message's read-only list.
                this.sub_order_id = copyOf(message.sub_order_id);
            }

            /**
             * 订单号
             */
            public Builder oid(String oid) {
                this.oid = oid;
                return this;
            }

            public Builder down(Integer down) {
                this.down = down;
                return this;
            }

            public Builder play(Integer play) {
                this.play = play;
                return this;
            }

            public Builder cancel(Integer cancel) {
                this.cancel = cancel;
                return this;
            }

            public Builder cancelOrder(Integer cancelOrder) {
                this.cancelOrder = cancelOrder;
                return this;
            }

            /**
             * 子订单号列表
             */
            public Builder sub_order_id(List<String> sub_order_id) {
                // checkForNulls throws NullPointerException if the list contains a null element,
                // because repeated fields cannot carry null entries; the list is held by reference
                // until the constructor copies it.
                this.sub_order_id = checkForNulls(sub_order_id);
                return this;
            }

            @Override
            public LastStatus build() {
                // Throws if oid, down, play or cancel is null; cancelOrder and sub_order_id are
                // optional.
                checkRequiredFields();
                return new LastStatus(this);
            }
        }
    }
}
