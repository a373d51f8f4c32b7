/*
 * Immutable Wire message holding one latitude and longitude pair, both optional. It is built
 * through the public constructor or Builder. equals and hashCode cover both fields, and the hash
 * is cached in the inherited hashCode field once it is non-zero.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A position on the map: lat and lng in degrees.
 */
public final class ESLocationDetail extends Message {

    public static final Double DEFAULT_LAT = 0D;
    public static final Double DEFAULT_LNG = 0D;

    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
    public final Double lat;

    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public final Double lng;

    public ESLocationDetail(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    private ESLocationDetail(Builder builder) {
        this(builder.lat, builder.lng);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ESLocationDetail)) return false;
        ESLocationDetail o = (ESLocationDetail) other;
        // Uses Double.equals through the null-safe helper, so 0.0 and -0.0 are not equal, while
        // NaN equals NaN.
        return equals(lat, o.lat)
                && equals(lng, o.lng);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero means not cached. lat = 0.0 and lng = 0.0 each hash to 0, so the point 0,0 gets
        // hash 0 and is recomputed on every call.
        if (result == 0) {
            result = (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ESLocationDetail> {

        public Double lat;
        public Double lng;

        public Builder() {
        }

        /**
         * A null message leaves lat and lng unset.
         */
        public Builder(ESLocationDetail message) {
            super(message);
            if (message == null) return;
            this.lat = message.lat;
            this.lng = message.lng;
        }

        public Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        @Override
        public ESLocationDetail build() {
            return new ESLocationDetail(this);
        }
    }
}
