/*
 * Immutable protobuf request with three required fields, a 64-bit order_id and unsigned user_role
 * and push_type, plus an optional msg_text. Callers fill the nested Builder through its chaining
 * setters. build() will not produce a message until all three required fields are non-null, while
 * msg_text may stay null. Equality and the cached hash are value-based over all four fields in tag
 * order.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NovaDriverOrderNoticeTipReq extends Message {

    /**
     * Wire defaults for absent fields; the constructor does not substitute them, so unset fields
     * remain null.
     */
    public static final Long DEFAULT_ORDER_ID = 0L;
    public static final Integer DEFAULT_USER_ROLE = 0;
    public static final Integer DEFAULT_PUSH_TYPE = 0;
    public static final String DEFAULT_MSG_TEXT = "";

    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.INT64)
    public final Long order_id;

    /**
     * UINT32 encodes the Integer as unsigned on the wire, so a negative Java value is written as a
     * large unsigned number.
     */
    @ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.UINT32)
    public final Integer user_role;

    @ProtoField(label = Message.Label.REQUIRED, tag = 3, type = Message.Datatype.UINT32)
    public final Integer push_type;

    /**
     * Optional, so a null msg_text passes build() and is simply left out when encoding.
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String msg_text;

    private NovaDriverOrderNoticeTipReq(NovaDriverOrderNoticeTipReq.Builder builder) {
        // Delegates field assignment to the public constructor, then setBuilder transfers the
        // builder's unknown fields to the new message.
        this(builder.order_id, builder.user_role, builder.push_type, builder.msg_text);
        setBuilder(builder);
    }

    public NovaDriverOrderNoticeTipReq(Long order_id, Integer user_role, Integer push_type, String msg_text) {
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
        if (!(other instanceof NovaDriverOrderNoticeTipReq)) return false;
        NovaDriverOrderNoticeTipReq o = (NovaDriverOrderNoticeTipReq) other;
        // Compares the four fields in tag order and stops at the first mismatch; the Message
        // helper treats two nulls as equal.
        return equals(order_id, o.order_id)
                && equals(user_role, o.user_role)
                && equals(push_type, o.push_type)
                && equals(msg_text, o.msg_text);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Folds fields in tag order as result*37 plus the field hash, with null counting as 0,
            // and int overflow wraps silently. For order_id 1, user_role 2, push_type 3 and no
            // text, the result is ((1*37+2)*37+3)*37 = 53502.
            result = order_id != null ? order_id.hashCode() : 0;
            result = result * 37 + (user_role != null ? user_role.hashCode() : 0);
            result = result * 37 + (push_type != null ? push_type.hashCode() : 0);
            result = result * 37 + (msg_text != null ? msg_text.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<NovaDriverOrderNoticeTipReq> {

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

        public Builder(NovaDriverOrderNoticeTipReq message) {
            super(message);
            // A null source leaves every field null, giving the same state as the no-argument
            // builder.
            if (message == null) return;
            this.order_id = message.order_id;
            this.user_role = message.user_role;
            this.push_type = message.push_type;
            this.msg_text = message.msg_text;
        }

        public NovaDriverOrderNoticeTipReq.Builder order_id(Long order_id) {
            this.order_id = order_id;
            return this;
        }

        public NovaDriverOrderNoticeTipReq.Builder user_role(Integer user_role) {
            this.user_role = user_role;
            return this;
        }

        public NovaDriverOrderNoticeTipReq.Builder push_type(Integer push_type) {
            this.push_type = push_type;
            return this;
        }

        public NovaDriverOrderNoticeTipReq.Builder msg_text(String msg_text) {
            this.msg_text = msg_text;
            return this;
        }

        @Override
        public NovaDriverOrderNoticeTipReq build() {
            // Throws if order_id, user_role or push_type is null; msg_text is not checked.
            checkRequiredFields();
            return new NovaDriverOrderNoticeTipReq(this);
        }
    }
}
