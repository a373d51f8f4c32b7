/*
 * Defines an immutable Wire protobuf request carrying a driver's phone and token, a required
 * nested LastFilter record and an optional push token. LastFilter holds an order id, an integer
 * filter type and a current page name. It also has optional send_info bytes, a broadcast type, a
 * history count and a 64-bit dispatch id. Each class is built either through its public
 * constructor, which stores arguments unchecked, or through its Builder, whose build() rejects
 * null REQUIRED fields before calling that constructor. Equality is by value across every field,
 * and each hash is computed once and cached.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class DriverFilterOrderReq extends Message {

    public static final String DEFAULT_PHONE = "";
    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_PUSH_TOKEN = "";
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
     * REQUIRED nested message at tag 3, encoded as a length-delimited submessage; Builder.build()
     * refuses a null value.
     */
    @ProtoField(tag = 3, label = Label.REQUIRED)
    public final LastFilter lastFilter;
    /**
     * 推送token
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String push_token;

    /**
     * Assigns the arguments as given with no validation, so only Builder.build() guarantees that
     * phone, token and lastFilter are present.
     */
    public DriverFilterOrderReq(String phone, String token, LastFilter lastFilter, String push_token) {
        this.phone = phone;
        this.token = token;
        this.lastFilter = lastFilter;
        this.push_token = push_token;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Copies the builder's values through the public constructor, then setBuilder keeps any
     * unknown fields the builder holds.
     */
    private DriverFilterOrderReq(Builder builder) {
        this(builder.phone, builder.token, builder.lastFilter, builder.push_token);
        setBuilder(builder);
    }

    /**
     * push_token takes part in the comparison, so two requests that differ only in push token are
     * unequal; lastFilter compares by value.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DriverFilterOrderReq)) return false;
        DriverFilterOrderReq o0 = (DriverFilterOrderReq) o;
        return equals(phone, o0.phone)
            && equals(token, o0.token)
            && equals(lastFilter, o0.lastFilter)
            && equals(push_token, o0.push_token);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field; a computed result of 0, as when every field
        // is null, is indistinguishable from "not computed" and is recalculated on each call.
        int result = hashCode;
        if (result == 0) {
            result = phone != null ? phone.hashCode() : 0;
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (lastFilter != null ? lastFilter.hashCode() : 0);
            result = result * 37 + (push_token != null ? push_token.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * order_id, filter_type and current_page are required. The other four fields are optional and
     * stay null when unset, because this class never applies the DEFAULT_ constants.
     */
    public static final class LastFilter extends Message {

        public static final String DEFAULT_CURRENT_PAGE = "";
        public static final String DEFAULT_ORDER_ID = "";
        public static final Integer DEFAULT_FILTER_TYPE = 0;
        public static final ByteString DEFAULT_SEND_INFO = ByteString.EMPTY;
        public static final Integer DEFAULT_BROADCAST_TYPE = 0;
        public static final Integer DEFAULT_HISTORY_NUM = 0;
        public static final Long DEFAULT_DISPATCH_UUID = 0L;

        /**
         * 订单号
         */
        @ProtoField(tag = 1, type = Datatype.STRING, label = Label.REQUIRED)
        public final String order_id;
        /**
         * 过滤类型
         */
        @ProtoField(tag = 2, type = Datatype.INT32, label = Label.REQUIRED)
        public final Integer filter_type;
        /**
         * Opaque bytes field; okio ByteString is immutable, so storing the reference without a
         * copy keeps the message unchangeable.
         */
        @ProtoField(tag = 3, type = Datatype.BYTES)
        public final ByteString send_info;
        @ProtoField(tag = 4, type = Datatype.INT32)
        public final Integer broadcast_type;
        /**
         * 当前页面
         */
        @ProtoField(tag = 5, type = Datatype.STRING, label = Label.REQUIRED)
        public final String current_page;
        @ProtoField(tag = 6, type = Datatype.INT32)
        public final Integer history_num;
        /**
         * UINT64 held in a Java Long: wire values of 2^63 or more read back as negative numbers,
         * so print or compare them with unsigned helpers such as Long.toUnsignedString.
         */
        @ProtoField(tag = 7, type = Datatype.UINT64)
        public final Long dispatch_uuid;

        /**
         * Stores every argument unchecked; required-field validation happens only in
         * LastFilter.Builder.build().
         */
        public LastFilter(String order_id, Integer filter_type, ByteString send_info, Integer broadcast_type, String current_page, Integer history_num, Long dispatch_uuid) {
            this.order_id = order_id;
            this.filter_type = filter_type;
            this.send_info = send_info;
            this.broadcast_type = broadcast_type;
            this.current_page = current_page;
            this.history_num = history_num;
            this.dispatch_uuid = dispatch_uuid;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * Takes values from the builder, then setBuilder carries over its unknown fields.
         */
        private LastFilter(Builder builder) {
            this(builder.order_id, builder.filter_type, builder.send_info, builder.broadcast_type, builder.current_page, builder.history_num, builder.dispatch_uuid);
            setBuilder(builder);
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof LastFilter)) return false;
            LastFilter o0 = (LastFilter) o;
            // send_info is compared through ByteString.equals, which compares byte content rather
            // than identity.
            return equals(order_id, o0.order_id)
                && equals(filter_type, o0.filter_type)
                && equals(send_info, o0.send_info)
                && equals(broadcast_type, o0.broadcast_type)
                && equals(current_page, o0.current_page)
                && equals(history_num, o0.history_num)
                && equals(dispatch_uuid, o0.dispatch_uuid);
        }

        @Override
        public int hashCode() {
            // Uses the same multiply-by-37 scheme over seven fields. Long.hashCode XORs the upper
            // and lower halves of dispatch_uuid, so 1L and 1L<<32 both contribute 1.
            int result = hashCode;
            if (result == 0) {
                result = order_id != null ? order_id.hashCode() : 0;
                result = result * 37 + (filter_type != null ? filter_type.hashCode() : 0);
                result = result * 37 + (send_info != null ? send_info.hashCode() : 0);
                result = result * 37 + (broadcast_type != null ? broadcast_type.hashCode() : 0);
                result = result * 37 + (current_page != null ? current_page.hashCode() : 0);
                result = result * 37 + (history_num != null ? history_num.hashCode() : 0);
                result = result * 37 + (dispatch_uuid != null ? dispatch_uuid.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * Mutable, unvalidated builder; setters accept null and return this for chaining.
         */
        public static final class Builder extends Message.Builder<LastFilter> {

            public String order_id;
            public Integer filter_type;
            public ByteString send_info;
            public Integer broadcast_type;
            public String current_page;
            public Integer history_num;
            public Long dispatch_uuid;

            public Builder() {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            /**
             * Seeds from an existing LastFilter; a null message leaves all fields null, and
             * send_info is shared by reference because ByteString is immutable.
             */
            public Builder(LastFilter message) {
                super(message);
                if (message == null) return;
                this.order_id = message.order_id;
                this.filter_type = message.filter_type;
                this.send_info = message.send_info;
                this.broadcast_type = message.broadcast_type;
                this.current_page = message.current_page;
                this.history_num = message.history_num;
                this.dispatch_uuid = message.dispatch_uuid;
            }

            /**
             * 订单号
             */
            public Builder order_id(String order_id) {
                this.order_id = order_id;
                return this;
            }

            /**
             * 过滤类型
             */
            public Builder filter_type(Integer filter_type) {
                this.filter_type = filter_type;
                return this;
            }

            public Builder send_info(ByteString send_info) {
                this.send_info = send_info;
                return this;
            }

            public Builder broadcast_type(Integer broadcast_type) {
                this.broadcast_type = broadcast_type;
                return this;
            }

            /**
             * 当前页面
             */
            public Builder current_page(String current_page) {
                this.current_page = current_page;
                return this;
            }

            public Builder history_num(Integer history_num) {
                this.history_num = history_num;
                return this;
            }

            public Builder dispatch_uuid(Long dispatch_uuid) {
                this.dispatch_uuid = dispatch_uuid;
                return this;
            }

            @Override
            public LastFilter build() {
                // Throws if order_id, filter_type or current_page is null.
                checkRequiredFields();
                return new LastFilter(this);
            }
        }
    }

    /**
     * Mutable builder for the outer request; nothing is checked before build().
     */
    public static final class Builder extends Message.Builder<DriverFilterOrderReq> {

        public String phone;
        public String token;
        public LastFilter lastFilter;
        public String push_token;

        public Builder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * Copies all four fields from an existing request, with unknown fields carried by
         * super(message); a null message leaves everything null.
         */
        public Builder(DriverFilterOrderReq message) {
            super(message);
            if (message == null) return;
            this.phone = message.phone;
            this.token = message.token;
            this.lastFilter = message.lastFilter;
            this.push_token = message.push_token;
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

        /**
         * A LastFilter from LastFilter.Builder.build() has passed its own required-field check,
         * but one made with the public constructor has not, and this setter checks neither case.
         */
        public Builder lastFilter(LastFilter lastFilter) {
            this.lastFilter = lastFilter;
            return this;
        }

        /**
         * 推送token
         */
        public Builder push_token(String push_token) {
            this.push_token = push_token;
            return this;
        }

        @Override
        public DriverFilterOrderReq build() {
            // Checks only phone, token and lastFilter; the required fields inside lastFilter are
            // not checked again here.
            checkRequiredFields();
            return new DriverFilterOrderReq(this);
        }
    }
}
