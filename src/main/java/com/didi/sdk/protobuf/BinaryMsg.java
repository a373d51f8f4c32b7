/*
 * Wire protobuf message with two required fields, an int type and a byte payload. Instances are
 * immutable. The Builder collects the fields, and build checks the required ones before the
 * private constructor copies them and records the builder with setBuilder. equals compares both
 * fields, and hashCode caches its result in the inherited hashCode field.
 */
package com.didi.sdk.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * A message sent on the push long connection: its sub type and its encoded body.
 */
public final class BinaryMsg extends Message {

    /**
     * Defaults for absent fields: type 0 and an empty payload.
     */
    public static final Integer DEFAULT_TYPE = 0;
    public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer type;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES, label = Message.Label.REQUIRED)
    public final ByteString payload;

    public BinaryMsg(Integer type, ByteString payload) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * Reached only from build, after the required-field check; the fields come from the public
     * constructor, which checks nothing.
     */
    private BinaryMsg(Builder builder) {
        this(builder.type, builder.payload);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BinaryMsg)) return false;
        BinaryMsg other = (BinaryMsg) o;
        return equals(type, other.type) && equals(payload, other.payload);
    }

    @Override
    public int hashCode() {
        // A cached 0 means the hash is not yet computed. For example, type 5 and a payload hashing
        // to 2 give 5*37+2 = 187.
        int result = hashCode;
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (payload != null ? payload.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<BinaryMsg> {

        public Integer type;
        public ByteString payload;

        public Builder() {
        }

        public Builder(BinaryMsg message) {
            super(message);
            // A null message leaves both fields null, the same as the empty builder.
            if (message == null) return;
            this.type = message.type;
            this.payload = message.payload;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder payload(ByteString payload) {
            this.payload = payload;
            return this;
        }

        @Override
        public BinaryMsg build() {
            // checkRequiredFields throws when type or payload is still null, so a message built
            // this way always has both.
            checkRequiredFields();
            return new BinaryMsg(this);
        }
    }
}
