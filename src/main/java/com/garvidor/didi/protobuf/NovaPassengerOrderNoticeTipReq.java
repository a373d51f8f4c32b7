/*
 * Immutable protobuf request with a required 64-bit order_id, required unsigned user_role and
 * push_type, and an optional msg_text. Values are collected on the nested Builder through chaining
 * setters. build() verifies that the three required fields are non-null before constructing the
 * message, and setBuilder passes along unknown fields. Equality and the lazily cached hash are
 * computed from all four fields in tag order.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NovaPassengerOrderNoticeTipReq extends Message {

    /**
     * Absent-field defaults; the constructor does not use them, so unset fields stay null.
     */
    public static final Long DEFAULT_ORDER_ID = 0L;
    public static final Integer DEFAULT_USER_ROLE = 0;
    public static final Integer DEFAULT_PUSH_TYPE = 0;
    public static final String DEFAULT_MSG_TEXT = "";

    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.INT64)
    public final Long order_id;

    /**
     * UINT32 on the wire means the Integer is written as unsigned, so negative values come out as
     * large positive numbers.
     */
    @ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.UINT32)
    public final Integer user_role;

    @ProtoField(label = Message.Label.REQUIRED, tag = 3, type = Message.Datatype.UINT32)
    public final Integer push_type;

    /**
     * The only optional field; build() accepts a null here.
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String msg_text;

    private NovaPassengerOrderNoticeTipReq(NovaPassengerOrderNoticeTipReq.Builder builder) {
        // Copies the builder's four fields through the public constructor, then setBuilder
        // attaches the builder's unknown fields.
        this(builder.order_id, builder.user_role, builder.push_type, builder.msg_text);
        setBuilder(builder);
    }

    public NovaPassengerOrderNoticeTipReq(Long order_id, Integer user_role, Integer push_type, String msg_text) {
        this.order_id = order_id;
        this.user_role = user_role;
        this.push_type = push_type;
        this.msg_text = msg_text;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NovaPassengerOrderNoticeTipReq)) return false;
        NovaPassengerOrderNoticeTipReq o = (NovaPassengerOrderNoticeTipReq) other;
        // Requires all four fields to match pairwise, with two nulls counted as equal.
        return equals(order_id, o.order_id)
                && equals(user_role, o.user_role)
                && equals(push_type, o.push_type)
                && equals(msg_text, o.msg_text);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Hash is built up in tag order as result*37 plus the field hash, 0 for null, with
            // silent overflow. For order_id 10, user_role 1, push_type 2 and no text, the result
            // is ((10*37+1)*37+2)*37 = 507973.
            result = order_id != null ? order_id.hashCode() : 0;
            result = result * 37 + (user_role != null ? user_role.hashCode() : 0);
            result = result * 37 + (push_type != null ? push_type.hashCode() : 0);
            result = result * 37 + (msg_text != null ? msg_text.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<NovaPassengerOrderNoticeTipReq> {

        public Long order_id;
        public Integer user_role;
        public Integer push_type;
        public String msg_text;

        public Builder() {
            super();
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public Builder(NovaPassengerOrderNoticeTipReq message) {
            super(message);
            // Returning early on null leaves all fields null, as with the no-argument constructor.
            if (message == null) return;
            this.order_id = message.order_id;
            this.user_role = message.user_role;
            this.push_type = message.push_type;
            this.msg_text = message.msg_text;
        }

        public NovaPassengerOrderNoticeTipReq.Builder order_id(Long order_id) {
            this.order_id = order_id;
            return this;
        }

        public NovaPassengerOrderNoticeTipReq.Builder user_role(Integer user_role) {
            this.user_role = user_role;
            return this;
        }

        public NovaPassengerOrderNoticeTipReq.Builder push_type(Integer push_type) {
            this.push_type = push_type;
            return this;
        }

        public NovaPassengerOrderNoticeTipReq.Builder msg_text(String msg_text) {
            this.msg_text = msg_text;
            return this;
        }

        @Override
        public NovaPassengerOrderNoticeTipReq build() {
            // Throws when order_id, user_role or push_type is missing, so every built message
            // carries all three.
            checkRequiredFields();
            return new NovaPassengerOrderNoticeTipReq(this);
        }
    }
}
