/*
 * Immutable protobuf request whose six fields are all optional: a 64-bit order_id and
 * sub_order_id, three 32-bit type codes, and a text msg_content. Callers set any subset on the
 * nested Builder through chaining setters. build() constructs the message directly and performs no
 * required-field check. Equality and the cached hash cover all six fields in tag order, treating
 * null as a value of its own.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NovaDriverPushOrderTipReq extends Message {

    /**
     * Defaults for absent fields; nothing here applies them, so a field never set on the builder
     * is null in the built message.
     */
    public static final Long DEFAULT_ORDER_ID = 0L;
    public static final Integer DEFAULT_MSG_TYPE = 0;
    public static final Integer DEFAULT_MSG_SUB_TYPE = 0;
    public static final Integer DEFAULT_LOCATION_TYPE = 0;
    public static final String DEFAULT_MSG_CONTENT = "";
    public static final Long DEFAULT_SUB_ORDER_ID = 0L;

    /**
     * No field carries a REQUIRED label, which is why build() can skip checkRequiredFields and
     * accept a builder with nothing set.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long order_id;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer msg_type;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer msg_sub_type;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer location_type;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String msg_content;

    /**
     * Tag 6 is encoded as INT64 like order_id, so both ids hold the full signed 64-bit range.
     */
    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long sub_order_id;

    private NovaDriverPushOrderTipReq(NovaDriverPushOrderTipReq.Builder builder) {
        // The builder's six fields go through the public constructor in tag order; setBuilder then
        // copies across the builder's unknown fields.
        this(builder.order_id, builder.msg_type, builder.msg_sub_type, builder.location_type, builder.msg_content,
                builder.sub_order_id);
        setBuilder(builder);
    }

    public NovaDriverPushOrderTipReq(Long order_id, Integer msg_type, Integer msg_sub_type, Integer location_type,
            String msg_content, Long sub_order_id) {
        this.order_id = order_id;
        this.msg_type = msg_type;
        this.msg_sub_type = msg_sub_type;
        this.location_type = location_type;
        this.msg_content = msg_content;
        this.sub_order_id = sub_order_id;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NovaDriverPushOrderTipReq)) return false;
        NovaDriverPushOrderTipReq o = (NovaDriverPushOrderTipReq) other;
        // Every field must match, with a null on both sides counted as equal, so two messages
        // built from empty builders are equal.
        return equals(order_id, o.order_id)
                && equals(msg_type, o.msg_type)
                && equals(msg_sub_type, o.msg_sub_type)
                && equals(location_type, o.location_type)
                && equals(msg_content, o.msg_content)
                && equals(sub_order_id, o.sub_order_id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, using 0 for null. For
            // example, order_id 1 and msg_type 2 with the rest null give (1*37+2)*37^4 = 73092279.
            // Long hashes fold the high and low 32 bits together.
            result = order_id != null ? order_id.hashCode() : 0;
            result = result * 37 + (msg_type != null ? msg_type.hashCode() : 0);
            result = result * 37 + (msg_sub_type != null ? msg_sub_type.hashCode() : 0);
            result = result * 37 + (location_type != null ? location_type.hashCode() : 0);
            result = result * 37 + (msg_content != null ? msg_content.hashCode() : 0);
            result = result * 37 + (sub_order_id != null ? sub_order_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<NovaDriverPushOrderTipReq> {

        public Long order_id;
        public Integer msg_type;
        public Integer msg_sub_type;
        public Integer location_type;
        public String msg_content;
        public Long sub_order_id;

        public Builder() {
            super();
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public Builder(NovaDriverPushOrderTipReq message) {
            super(message);
            // Guards against a null source so the copy constructor can also start an empty
            // builder.
            if (message == null) return;
            this.order_id = message.order_id;
            this.msg_type = message.msg_type;
            this.msg_sub_type = message.msg_sub_type;
            this.location_type = message.location_type;
            this.msg_content = message.msg_content;
            this.sub_order_id = message.sub_order_id;
        }

        /**
         * Each setter returns the same builder, so calls chain, and a later call overwrites an
         * earlier one.
         */
        public NovaDriverPushOrderTipReq.Builder order_id(Long order_id) {
            this.order_id = order_id;
            return this;
        }

        public NovaDriverPushOrderTipReq.Builder msg_type(Integer msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public NovaDriverPushOrderTipReq.Builder msg_sub_type(Integer msg_sub_type) {
            this.msg_sub_type = msg_sub_type;
            return this;
        }

        public NovaDriverPushOrderTipReq.Builder location_type(Integer location_type) {
            this.location_type = location_type;
            return this;
        }

        public NovaDriverPushOrderTipReq.Builder msg_content(String msg_content) {
            this.msg_content = msg_content;
            return this;
        }

        public NovaDriverPushOrderTipReq.Builder sub_order_id(Long sub_order_id) {
            this.sub_order_id = sub_order_id;
            return this;
        }

        @Override
        public NovaDriverPushOrderTipReq build() {
            // With every field optional, this succeeds even when all fields are null.
            return new NovaDriverPushOrderTipReq(this);
        }
    }
}
