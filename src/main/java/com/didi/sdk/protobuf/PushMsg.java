/*
 * Wire protobuf message with required type and payload fields and an optional product. The Builder
 * sets the fields, and build checks the required ones before the private constructor copies them
 * and calls setBuilder. equals and hashCode cover all three fields, with the hash cached in the
 * inherited hashCode field.
 */
package com.didi.sdk.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * An app push message: the payload and the type and product it is meant for.
 */
public final class PushMsg extends Message {

    public static final Integer DEFAULT_TYPE = 0;
    public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;
    /**
     * Defaults for absent fields: type 0, an empty payload and product 0.
     */
    public static final Integer DEFAULT_PRODUCT = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer type;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES, label = Message.Label.REQUIRED)
    public final ByteString payload;

    /**
     * Tag 3 has no REQUIRED label, so build accepts a null product and the field simply stays
     * null.
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer product;

    public PushMsg(Integer type, ByteString payload, Integer product) {
        this.type = type;
        this.payload = payload;
        this.product = product;
    }

    /**
     * Reached only from build, after type and payload were checked.
     */
    private PushMsg(Builder builder) {
        this(builder.type, builder.payload, builder.product);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PushMsg)) return false;
        PushMsg other = (PushMsg) o;
        return equals(type, other.type) && equals(payload, other.payload) && equals(product, other.product);
    }

    @Override
    public int hashCode() {
        // Fields are combined in order with a factor of 37: type 2, payload hash 3 and product 1
        // give (2*37+3)*37+1 = 2850. A cached 0 means the hash is not yet computed.
        int result = hashCode;
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (payload != null ? payload.hashCode() : 0);
            result = result * 37 + (product != null ? product.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PushMsg> {

        public Integer type;
        public ByteString payload;
        public Integer product;

        public Builder() {
        }

        public Builder(PushMsg message) {
            super(message);
            // A null message gives an empty builder with all three fields null.
            if (message == null) return;
            this.type = message.type;
            this.payload = message.payload;
            this.product = message.product;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder payload(ByteString payload) {
            this.payload = payload;
            return this;
        }

        public Builder product(Integer product) {
            this.product = product;
            return this;
        }

        @Override
        public PushMsg build() {
            // Throws when type or payload is missing; a missing product passes.
            checkRequiredFields();
            return new PushMsg(this);
        }
    }
}
