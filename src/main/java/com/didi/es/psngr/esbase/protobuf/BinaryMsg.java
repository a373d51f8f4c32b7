/*
 * Immutable Wire protobuf message of five fields, built either through its public constructor or
 * through Builder. Builder fields start null, and build() rejects a message missing type or
 * payload, the two required tags; the public constructor does no such check. equals compares all
 * five fields, and hashCode computes its value once and caches it in the inherited hashCode field.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * A request to the dispatch server as the push connection carries it: its sub type and encoded body, with the city, the company hint and the product it is for. Richer than the platform's BinaryMsg, which has only the first two.
 */
public final class BinaryMsg extends Message {

    /**
     * These are zero or empty defaults for each field; unset fields themselves stay null and never
     * take these values.
     */
    public static final Integer DEFAULT_TYPE = 0;
    public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;
    public static final Long DEFAULT_CITY_ID = 0L;
    public static final String DEFAULT_HINT_CONTENT = "";
    public static final Long DEFAULT_PRODUCT_ID = 0L;

    /**
     * Tags 1 and 2 are REQUIRED, so Builder.build() fails while either of them is null.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer type;
    @ProtoField(tag = 2, type = Message.Datatype.BYTES, label = Message.Label.REQUIRED)
    public final ByteString payload;
    /**
     * Tags 3 to 5 are optional and stay null when not set.
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long city_id;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String hint_content;
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long product_id;

    public BinaryMsg(Integer type, ByteString payload, Long city_id, String hint_content, Long product_id) {
        this.type = type;
        this.payload = payload;
        this.city_id = city_id;
        this.hint_content = hint_content;
        this.product_id = product_id;
    }

    private BinaryMsg(Builder builder) {
        this(builder.type, builder.payload, builder.city_id, builder.hint_content, builder.product_id);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BinaryMsg)) return false;
        BinaryMsg o = (BinaryMsg) other;
        // Compares field by field through Message's null-safe equals helper, so two messages with
        // nulls in the same fields are equal.
        return equals(type, o.type) && equals(payload, o.payload) && equals(city_id, o.city_id) && equals(hint_content, o.hint_content) && equals(product_id, o.product_id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero means the hash is not yet computed. With only type = 1 set, the value goes 1, 37,
        // 1369, 50653, 1874161 over the four multiplications. A message whose hash works out to 0
        // is recomputed on every call.
        if (result == 0) {
            result = (type != null ? type.hashCode() : 0);
            result = result * 37 + (payload != null ? payload.hashCode() : 0);
            result = result * 37 + (city_id != null ? city_id.hashCode() : 0);
            result = result * 37 + (hint_content != null ? hint_content.hashCode() : 0);
            result = result * 37 + (product_id != null ? product_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<BinaryMsg> {

        public Integer type;
        public ByteString payload;
        public Long city_id;
        public String hint_content;
        public Long product_id;

        public Builder() {
        }

        /**
         * Copies a message's fields for editing; a null message leaves every field null.
         */
        public Builder(BinaryMsg message) {
            super(message);
            if (message == null) return;
            this.type = message.type;
            this.payload = message.payload;
            this.city_id = message.city_id;
            this.hint_content = message.hint_content;
            this.product_id = message.product_id;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder payload(ByteString payload) {
            this.payload = payload;
            return this;
        }

        public Builder city_id(Long city_id) {
            this.city_id = city_id;
            return this;
        }

        public Builder hint_content(String hint_content) {
            this.hint_content = hint_content;
            return this;
        }

        public Builder product_id(Long product_id) {
            this.product_id = product_id;
            return this;
        }

        @Override
        public BinaryMsg build() {
            // The required-field check comes first, so no BinaryMsg without type or payload leaves
            // the builder.
            checkRequiredFields();
            return new BinaryMsg(this);
        }
    }
}
