/*
 * A Wire message of two required single-precision coordinates. build() runs checkRequiredFields,
 * so a builder missing lng or lat fails there, while the public constructor accepts nulls without
 * any check. Equality and hashing use both fields.
 */
package com.didi.hawiinav.v2.pb.order_route_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 经纬度点（GCJ-02）。
 */
public final class DoublePoint extends Message {

    /**
     * Not applied here: an unset field stays null rather than taking these defaults.
     */
    public static final Float DEFAULT_LNG = 0F;
    public static final Float DEFAULT_LAT = 0F;

    /**
     * Stored as a 32-bit Float, so near a longitude of 116 the step between representable values
     * is about 8e-6 degrees.
     */
    @ProtoField(tag = 1, type = Message.Datatype.FLOAT, label = Message.Label.REQUIRED)
    public final Float lng;

    @ProtoField(tag = 2, type = Message.Datatype.FLOAT, label = Message.Label.REQUIRED)
    public final Float lat;

    public DoublePoint(Float lng, Float lat) {
        this.lng = lng;
        this.lat = lat;
    }

    private DoublePoint(Builder builder) {
        this(builder.lng, builder.lat);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DoublePoint)) return false;
        DoublePoint o = (DoublePoint) other;
        return equals(lng, o.lng)
                && equals(lat, o.lat);
    }

    /**
     * The hash is lng's hash times 37 plus lat's hash, cached in Message's hashCode field; a
     * result of 0, as with lng = lat = 0F, is recomputed on every call.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (lat != null ? lat.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DoublePoint> {

        public Float lng;
        public Float lat;

        public Builder() {
        }

        public Builder(DoublePoint message) {
            super(message);
            if (message == null) return;
            this.lng = message.lng;
            this.lat = message.lat;
        }

        public Builder lng(Float lng) {
            this.lng = lng;
            return this;
        }

        public Builder lat(Float lat) {
            this.lat = lat;
            return this;
        }

        @Override
        public DoublePoint build() {
            checkRequiredFields();
            return new DoublePoint(this);
        }
    }
}
