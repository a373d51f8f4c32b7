/*
 * Immutable protobuf request whose only required field is the 32-bit msg_type, alongside an
 * optional msg_role and two optional strings, msg_text and msg_json. Callers populate the nested
 * Builder with chaining setters. build() rejects a null msg_type, then copies the fields and the
 * builder's unknown fields into the message. Equality and the cached hash cover all four fields in
 * tag order.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NovaNotificationNoticeTipReq extends Message {

    /**
     * Default values for absent fields; the constructor keeps nulls as given instead of replacing
     * them with these.
     */
    public static final Integer DEFAULT_MSG_TYPE = 0;
    public static final Integer DEFAULT_MSG_ROLE = 0;
    public static final String DEFAULT_MSG_TEXT = "";
    public static final String DEFAULT_MSG_JSON = "";

    /**
     * The one REQUIRED field, so build() throws while msg_type is null, whatever the other fields
     * hold.
     */
    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.INT32)
    public final Integer msg_type;

    /**
     * Unlike msg_type, this is optional, so a null msg_role is accepted and simply not encoded.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer msg_role;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String msg_text;

    /**
     * Carried as a plain protobuf string; this class does not parse or validate its contents.
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String msg_json;

    private NovaNotificationNoticeTipReq(NovaNotificationNoticeTipReq.Builder builder) {
        // Fields pass in tag order to the public constructor before setBuilder attaches the
        // builder's unknown fields.
        this(builder.msg_type, builder.msg_role, builder.msg_text, builder.msg_json);
        setBuilder(builder);
    }

    public NovaNotificationNoticeTipReq(Integer msg_type, Integer msg_role, String msg_text, String msg_json) {
        this.msg_type = msg_type;
        this.msg_role = msg_role;
        this.msg_text = msg_text;
        this.msg_json = msg_json;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NovaNotificationNoticeTipReq)) return false;
        NovaNotificationNoticeTipReq o = (NovaNotificationNoticeTipReq) other;
        // Short-circuits on the first differing field; nulls on both sides are treated as equal by
        // the Message helper.
        return equals(msg_type, o.msg_type)
                && equals(msg_role, o.msg_role)
                && equals(msg_text, o.msg_text)
                && equals(msg_json, o.msg_json);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Combines fields in tag order as result*37 plus the field hash, with 0 for null;
            // msg_type 1 and msg_role 2 with both strings null give (1*37+2)*37*37 = 53391. A
            // result of 0 is never cached and is recomputed each time.
            result = msg_type != null ? msg_type.hashCode() : 0;
            result = result * 37 + (msg_role != null ? msg_role.hashCode() : 0);
            result = result * 37 + (msg_text != null ? msg_text.hashCode() : 0);
            result = result * 37 + (msg_json != null ? msg_json.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<NovaNotificationNoticeTipReq> {

        public Integer msg_type;
        public Integer msg_role;
        public String msg_text;
        public String msg_json;

        public Builder() {
            super();
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public Builder(NovaNotificationNoticeTipReq message) {
            super(message);
            // A null source returns an empty builder, so msg_type must then be set before build()
            // succeeds.
            if (message == null) return;
            this.msg_type = message.msg_type;
            this.msg_role = message.msg_role;
            this.msg_text = message.msg_text;
            this.msg_json = message.msg_json;
        }

        public NovaNotificationNoticeTipReq.Builder msg_type(Integer msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public NovaNotificationNoticeTipReq.Builder msg_role(Integer msg_role) {
            this.msg_role = msg_role;
            return this;
        }

        public NovaNotificationNoticeTipReq.Builder msg_text(String msg_text) {
            this.msg_text = msg_text;
            return this;
        }

        public NovaNotificationNoticeTipReq.Builder msg_json(String msg_json) {
            this.msg_json = msg_json;
            return this;
        }

        @Override
        public NovaNotificationNoticeTipReq build() {
            // Only msg_type is checked here, since it is the sole REQUIRED field.
            checkRequiredFields();
            return new NovaNotificationNoticeTipReq(this);
        }
    }
}
