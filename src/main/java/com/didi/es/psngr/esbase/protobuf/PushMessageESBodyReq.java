/*
 * Pairs a request kind with its encoded bytes in an immutable Wire message. Both fields are
 * REQUIRED: Builder.build() rejects a null in either one before constructing, while the public
 * constructor does not check.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * An enterprise message: what it asks for and the encoded request body.
 */
public final class PushMessageESBodyReq extends Message {

    public static final MessageTypeESReq DEFAULT_TYPE = MessageTypeESReq.kMessageTypeESReqWaitRspStatus;
    /**
     * Defaults are not applied on construction. A reader who meets an absent type substitutes the
     * constant with value 1 itself.
     */
    public static final ByteString DEFAULT_BODY = ByteString.EMPTY;

    @ProtoField(tag = 1, type = Message.Datatype.ENUM, label = Message.Label.REQUIRED)
    public final MessageTypeESReq type;
    @ProtoField(tag = 2, type = Message.Datatype.BYTES, label = Message.Label.REQUIRED)
    public final ByteString body;

    public PushMessageESBodyReq(MessageTypeESReq type, ByteString body) {
        this.type = type;
        this.body = body;
    }

    private PushMessageESBodyReq(Builder builder) {
        this(builder.type, builder.body);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PushMessageESBodyReq)) return false;
        PushMessageESBodyReq o = (PushMessageESBodyReq) other;
        // ByteString equality compares content, so two messages holding the same bytes in
        // different buffers are equal.
        return equals(type, o.type) && equals(body, o.body);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // type adds the enum's identity hash, which can change between JVM runs, so this hash
            // is only meaningful inside one process.
            result = (type != null ? type.hashCode() : 0);
            result = result * 37 + (body != null ? body.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PushMessageESBodyReq> {

        public MessageTypeESReq type;
        public ByteString body;

        public Builder() {
        }

        public Builder(PushMessageESBodyReq message) {
            super(message);
            if (message == null) return;
            this.type = message.type;
            this.body = message.body;
        }

        public Builder type(MessageTypeESReq type) {
            this.type = type;
            return this;
        }

        public Builder body(ByteString body) {
            this.body = body;
            return this;
        }

        @Override
        public PushMessageESBodyReq build() {
            checkRequiredFields();
            return new PushMessageESBodyReq(this);
        }
    }
}
