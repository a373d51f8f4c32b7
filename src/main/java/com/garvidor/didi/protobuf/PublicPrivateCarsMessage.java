/*
 * A Wire message holding one string field, tag 1, with the business payload as text. Instances
 * come from the public constructor or from Builder, which can copy an existing message. Equality
 * and hash depend only on that string.
 */
package com.garvidor.didi.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

/**
 * A business message pushed to the user; biz_msg_data holds its JSON (bizMsgType and the
 * message's own fields).
 */
public final class PublicPrivateCarsMessage extends Message {

    /**
     * An empty string; it is not read anywhere in this class.
     */
    public static final String DEFAULT_BIZ_MSG_DATA = "";

    @ProtoField(tag = 1, type = STRING)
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
        // Relies on Message's null-aware equals, so two messages whose data is null are equal.
        return other == this || (other instanceof PublicPrivateCarsMessage
                && equals(biz_msg_data, ((PublicPrivateCarsMessage) other).biz_msg_data));
    }

    @Override
    public int hashCode() {
        // Not cached: it is the string's own hash, and 0 when the data is null.
        return biz_msg_data != null ? biz_msg_data.hashCode() : 0;
    }

    public static final class Builder extends Message.Builder<PublicPrivateCarsMessage> {
        public String biz_msg_data;

        public Builder() {
        }

        public Builder(PublicPrivateCarsMessage message) {
            super(message);
            // Copying from null leaves biz_msg_data unset.
            if (message != null) {
                this.biz_msg_data = message.biz_msg_data;
            }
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
