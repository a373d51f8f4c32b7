/*
 * Immutable Wire message for one position sample, with five optional fields. Values come from the
 * public constructor or from Builder, whose build() checks nothing, so any field may be null.
 * equals compares all five fields, and hashCode caches its result lazily in the inherited hashCode
 * field.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One position of a driver: x is the longitude, y the latitude, in the given coordinate system; timestamp in seconds, angle the heading in degrees.
 */
public final class Coordinate extends Message {

    public static final Double DEFAULT_X = 0D;
    public static final Double DEFAULT_Y = 0D;
    /**
     * This is the first declared CoordinateType constant, so it depends on that enum's declaration
     * order.
     */
    public static final CoordinateType DEFAULT_TYPE = CoordinateType.values()[0];
    public static final Integer DEFAULT_TIMESTAMP = 0;
    public static final Integer DEFAULT_ANGLE = 0;

    /**
     * x and y compare through Double.equals, so NaN equals NaN and 0.0 differs from -0.0.
     */
    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
    public final Double x;

    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public final Double y;

    /**
     * Null when unset, since DEFAULT_TYPE is not applied by this class.
     */
    @ProtoField(tag = 3, type = Message.Datatype.ENUM)
    public final CoordinateType type;

    /**
     * Stored as a signed 32-bit Integer, so counted in seconds its largest value is 2147483647.
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer timestamp;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer angle;

    public Coordinate(Double x, Double y, CoordinateType type, Integer timestamp, Integer angle) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.timestamp = timestamp;
        this.angle = angle;
    }

    private Coordinate(Builder builder) {
        this(builder.x, builder.y, builder.type, builder.timestamp, builder.angle);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Coordinate)) return false;
        Coordinate o = (Coordinate) other;
        return equals(x, o.x)
                && equals(y, o.y)
                && equals(type, o.type)
                && equals(timestamp, o.timestamp)
                && equals(angle, o.angle);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero marks an empty cache. With only angle = 90 set, the hash is 90, because null fields
        // add 0 before each multiply. An all-null Coordinate hashes to 0 and is recomputed on each
        // call.
        if (result == 0) {
            result = (x != null ? x.hashCode() : 0);
            result = result * 37 + (y != null ? y.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (angle != null ? angle.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Coordinate> {

        public Double x;
        public Double y;
        public CoordinateType type;
        public Integer timestamp;
        public Integer angle;

        public Builder() {
        }

        /**
         * Seeds a builder from an existing message; with null, every field stays unset.
         */
        public Builder(Coordinate message) {
            super(message);
            if (message == null) return;
            this.x = message.x;
            this.y = message.y;
            this.type = message.type;
            this.timestamp = message.timestamp;
            this.angle = message.angle;
        }

        public Builder x(Double x) {
            this.x = x;
            return this;
        }

        public Builder y(Double y) {
            this.y = y;
            return this;
        }

        public Builder type(CoordinateType type) {
            this.type = type;
            return this;
        }

        public Builder timestamp(Integer timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder angle(Integer angle) {
            this.angle = angle;
            return this;
        }

        @Override
        public Coordinate build() {
            // There are no required fields, so a half-filled builder is never rejected.
            return new Coordinate(this);
        }
    }
}
