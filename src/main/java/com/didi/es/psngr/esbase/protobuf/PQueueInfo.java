/*
 * Holds the pick-up queue as an immutable Wire message, filled through the Builder or the public
 * constructor. build() checks no required fields, so every field may be null.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Queue at the pick-up place: whether there is one (is_queue 1), its length, the wait in seconds and a text for it.
 */
public final class PQueueInfo extends Message {

    /**
     * Defaults are not applied on construction. An unset field stays null, and a reader who wants
     * the default substitutes it, so an absent is_queue reads as 0.
     */
    public static final Integer DEFAULT_ETA = 0;
    public static final Integer DEFAULT_LEN = 0;
    public static final String DEFAULT_TEXT = "";
    public static final Integer DEFAULT_IS_QUEUE = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer len;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String text;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer is_queue;

    public PQueueInfo(Integer eta, Integer len, String text, Integer is_queue) {
        this.eta = eta;
        this.len = len;
        this.text = text;
        this.is_queue = is_queue;
    }

    private PQueueInfo(Builder builder) {
        this(builder.eta, builder.len, builder.text, builder.is_queue);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PQueueInfo)) return false;
        PQueueInfo o = (PQueueInfo) other;
        // Fields are compared null-safely, and a null len is not equal to a len of 0, even though
        // 0 is the default.
        return equals(eta, o.eta)
                && equals(len, o.len)
                && equals(text, o.text)
                && equals(is_queue, o.is_queue);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base class, with 0 meaning not yet computed. For example, eta
        // 2, len 3, text null and is_queue 1 give ((2*37+3)*37+0)*37+1 = 105414. An all-null
        // message hashes to 0 and is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = (eta != null ? eta.hashCode() : 0);
            result = result * 37 + (len != null ? len.hashCode() : 0);
            result = result * 37 + (text != null ? text.hashCode() : 0);
            result = result * 37 + (is_queue != null ? is_queue.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PQueueInfo> {

        public Integer eta;
        public Integer len;
        public String text;
        public Integer is_queue;

        public Builder() {
        }

        /**
         * Copies an existing message so that one field can be changed and the message rebuilt.
         * Passing null yields an empty builder.
         */
        public Builder(PQueueInfo message) {
            super(message);
            if (message == null) return;
            this.eta = message.eta;
            this.len = message.len;
            this.text = message.text;
            this.is_queue = message.is_queue;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder len(Integer len) {
            this.len = len;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder is_queue(Integer is_queue) {
            this.is_queue = is_queue;
            return this;
        }

        @Override
        public PQueueInfo build() {
            return new PQueueInfo(this);
        }
    }
}
