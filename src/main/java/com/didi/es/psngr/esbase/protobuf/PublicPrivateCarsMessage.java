/*
 * Wraps one optional string field in an immutable Wire message. build() checks no required fields,
 * so biz_msg_data may be null.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A business message of public and private car use, its data handed to web pages as it is.
 */
public final class PublicPrivateCarsMessage extends Message {

    public static final String DEFAULT_BIZ_MSG_DATA = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String biz_msg_data;

    public PublicPrivateCarsMessage(String biz_msg_data) {
        this.biz_msg_data = biz_msg_data;
    }

    private PublicPrivateCarsMessage(Builder builder) {
        this(builder.biz_msg_data);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PublicPrivateCarsMessage)) return false;
        // The comparison is null-safe, so two messages whose data is null are equal.
        return equals(biz_msg_data, ((PublicPrivateCarsMessage) other).biz_msg_data);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // The hash is the string's own hash, or 0 when the field is null. Because 0 also marks
            // the cache as empty, a message with null data is recomputed on every call, which
            // costs little.
            result = biz_msg_data != null ? biz_msg_data.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PublicPrivateCarsMessage> {
        public String biz_msg_data;

        public Builder() {
        }

        /**
         * Passing null yields an empty builder.
         */
        public Builder(PublicPrivateCarsMessage message) {
            super(message);
            if (message == null) return;
            this.biz_msg_data = message.biz_msg_data;
        }

        public Builder biz_msg_data(String biz_msg_data) {
            this.biz_msg_data = biz_msg_data;
            return this;
        }

        @Override
        public PublicPrivateCarsMessage build() {
            return new PublicPrivateCarsMessage(this);
        }
    }
}
