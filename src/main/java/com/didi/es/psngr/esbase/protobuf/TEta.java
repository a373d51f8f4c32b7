/*
 * A Wire message of four fields under proto tags 1 to 4: two integers and two strings. It is made
 * either through the public constructor or through Builder, which can start from an existing
 * message, is filled by chained setters and ends with build. Equality and hashing compare all four
 * fields.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Time and distance for the nearest driver to reach the passenger, with a text for them.
 */
public final class TEta extends Message {

    /**
     * The defaults are not applied anywhere in this class, so a field that was never set stays
     * null.
     */
    public static final Integer DEFAULT_ETA = 0;
    public static final Integer DEFAULT_ETA_DISTANCE = 0;
    public static final String DEFAULT_ETA_STR = "";
    public static final String DEFAULT_EXT_INFO = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer eta_distance;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String eta_str;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String ext_info;

    /**
     * Stores each argument as given, nulls included.
     */
    public TEta(Integer eta, Integer eta_distance, String eta_str, String ext_info) {
        this.eta = eta;
        this.eta_distance = eta_distance;
        this.eta_str = eta_str;
        this.ext_info = ext_info;
    }

    private TEta(Builder builder) {
        this(builder.eta, builder.eta_distance, builder.eta_str, builder.ext_info);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        // Same instance is a quick match; otherwise the four fields are compared in tag order.
        if (other == this) return true;
        if (!(other instanceof TEta)) return false;
        TEta o = (TEta) other;
        return equals(eta, o.eta)
                && equals(eta_distance, o.eta_distance)
                && equals(eta_str, o.eta_str)
                && equals(ext_info, o.ext_info);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where zero means not computed yet. A
        // hash that really is zero is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            // Each field is folded in with factor 37, and a null field adds 0. For eta=5 with the
            // others null: 5, then 185, then 6845, then 253265.
            result = (eta != null ? eta.hashCode() : 0);
            result = result * 37 + (eta_distance != null ? eta_distance.hashCode() : 0);
            result = result * 37 + (eta_str != null ? eta_str.hashCode() : 0);
            result = result * 37 + (ext_info != null ? ext_info.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TEta> {

        public Integer eta;
        public Integer eta_distance;
        public String eta_str;
        public String ext_info;

        public Builder() {
        }

        /**
         * A null message leaves every field null, the same as the empty builder.
         */
        public Builder(TEta message) {
            super(message);
            if (message == null) return;
            this.eta = message.eta;
            this.eta_distance = message.eta_distance;
            this.eta_str = message.eta_str;
            this.ext_info = message.ext_info;
        }

        /**
         * Each setter returns this, so calls chain until build().
         */
        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder eta_distance(Integer eta_distance) {
            this.eta_distance = eta_distance;
            return this;
        }

        public Builder eta_str(String eta_str) {
            this.eta_str = eta_str;
            return this;
        }

        public Builder ext_info(String ext_info) {
            this.ext_info = ext_info;
            return this;
        }

        @Override
        public TEta build() {
            return new TEta(this);
        }
    }
}
