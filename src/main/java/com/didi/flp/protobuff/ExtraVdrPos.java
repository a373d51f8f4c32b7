/*
 * Defines a Wire protobuf message carrying one extra VDR position: time, coordinates, altitude,
 * speed, bearing, accuracy and a confidence value, under tags 1 to 8. Instances are immutable.
 * Values go in through the public constructor or through Builder, whose build() passes every
 * builder field to the private constructor. equals and hashCode both cover all eight fields, and
 * hashCode caches its result in the inherited hashCode field. The DEFAULT_ constants are only
 * published values: neither constructor puts them in place of null fields.
 */
package com.didi.flp.protobuff;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ExtraVdrPos extends Message {
    /**
     * Time defaults to 0 and confidence to -1 here; the remaining defaults are assigned in the
     * static block below.
     */
    public static final Long DEFAULT_TIME = 0L;
    public static final Double DEFAULT_LONGITUDE = -1.0D;
    public static final Double DEFAULT_LATITUDE;
    public static final Double DEFAULT_ALTITUDE;
    public static final Float DEFAULT_SPEED;
    public static final Float DEFAULT_BEARING;
    public static final Float DEFAULT_ACCURACY;
    public static final Integer DEFAULT_CONFIDENCE_4USE = -1;
    @ProtoField(
            tag = 1,
            type = Datatype.INT64
    )
    public final Long time;
    @ProtoField(
            tag = 2,
            type = Datatype.DOUBLE
    )
    public final Double longitude;
    @ProtoField(
            tag = 3,
            type = Datatype.DOUBLE
    )
    public final Double latitude;
    @ProtoField(
            tag = 4,
            type = Datatype.DOUBLE
    )
    public final Double altitude;
    @ProtoField(
            tag = 5,
            type = Datatype.FLOAT
    )
    public final Float speed;
    @ProtoField(
            tag = 6,
            type = Datatype.FLOAT
    )
    public final Float bearing;
    @ProtoField(
            tag = 7,
            type = Datatype.FLOAT
    )
    public final Float accuracy;
    @ProtoField(
            tag = 8,
            type = Datatype.INT32
    )
    public final Integer confidence_4use;

    /**
     * Stores each argument as given, so any field may be null.
     */
    public ExtraVdrPos(Long time, Double longitude, Double latitude, Double altitude, Float speed, Float bearing, Float accuracy, Integer confidence_4use) {
        this.time = time;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
        this.accuracy = accuracy;
        this.confidence_4use = confidence_4use;
    }

    private ExtraVdrPos(ExtraVdrPos.Builder builder) {
        this(builder.time, builder.longitude, builder.latitude, builder.altitude, builder.speed, builder.bearing, builder.accuracy, builder.confidence_4use);
        this.setBuilder(builder);
    }

    /**
     * Compares the eight fields one by one with the inherited two-argument equals helper; any
     * object that is not an ExtraVdrPos is unequal.
     */
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        } else if(!(o instanceof ExtraVdrPos)) {
            return false;
        } else {
            ExtraVdrPos other = (ExtraVdrPos)o;
            return this.equals(this.time, other.time) && this.equals(this.longitude, other.longitude) && this.equals(this.latitude, other.latitude) && this.equals(this.altitude, other.altitude) && this.equals(this.speed, other.speed) && this.equals(this.bearing, other.bearing) && this.equals(this.accuracy, other.accuracy) && this.equals(this.confidence_4use, other.confidence_4use);
        }
    }

    public int hashCode() {
        // 0 means not yet computed, so a hash that works out to 0, as with all fields null, is
        // recomputed on every call.
        int result = this.hashCode;
        if(result == 0) {
            // Each field's hash, 0 for null, is added and then multiplied by 37, except the last,
            // which is only added. With only confidence_4use set to 5 the result is 5, while time
            // alone contributes its hash times 37 to the seventh power, with int wraparound.
            result = (this.time != null?this.time.hashCode():0) * 37;
            result = (result + (this.longitude != null?this.longitude.hashCode():0)) * 37;
            result = (result + (this.latitude != null?this.latitude.hashCode():0)) * 37;
            result = (result + (this.altitude != null?this.altitude.hashCode():0)) * 37;
            result = (result + (this.speed != null?this.speed.hashCode():0)) * 37;
            result = (result + (this.bearing != null?this.bearing.hashCode():0)) * 37;
            result = (result + (this.accuracy != null?this.accuracy.hashCode():0)) * 37;
            result = result + (this.confidence_4use != null?this.confidence_4use.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    static {
        // Chained assignments give latitude and altitude the -1.0 of longitude, and speed, bearing
        // and accuracy all get -1.0F.
        DEFAULT_LATITUDE = DEFAULT_LONGITUDE;
        DEFAULT_ALTITUDE = DEFAULT_LATITUDE;
        DEFAULT_SPEED = -1.0F;
        DEFAULT_BEARING = DEFAULT_SPEED;
        DEFAULT_ACCURACY = DEFAULT_BEARING;
    }

    /**
     * Mutable collector for the eight fields; each setter returns this, so calls can be chained
     * before build().
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<ExtraVdrPos> {
        public Long time;
        public Double longitude;
        public Double latitude;
        public Double altitude;
        public Float speed;
        public Float bearing;
        public Float accuracy;
        public Integer confidence_4use;

        public Builder() {
        }

        /**
         * Copies every field from message; a null message leaves them all null.
         */
        public Builder(ExtraVdrPos message) {
            super(message);
            if(message != null) {
                this.time = message.time;
                this.longitude = message.longitude;
                this.latitude = message.latitude;
                this.altitude = message.altitude;
                this.speed = message.speed;
                this.bearing = message.bearing;
                this.accuracy = message.accuracy;
                this.confidence_4use = message.confidence_4use;
            }

        }

        public ExtraVdrPos.Builder time(Long time) {
            this.time = time;
            return this;
        }

        public ExtraVdrPos.Builder longitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public ExtraVdrPos.Builder latitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public ExtraVdrPos.Builder altitude(Double altitude) {
            this.altitude = altitude;
            return this;
        }

        public ExtraVdrPos.Builder speed(Float speed) {
            this.speed = speed;
            return this;
        }

        public ExtraVdrPos.Builder bearing(Float bearing) {
            this.bearing = bearing;
            return this;
        }

        public ExtraVdrPos.Builder accuracy(Float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public ExtraVdrPos.Builder confidence_4use(Integer confidence_4use) {
            this.confidence_4use = confidence_4use;
            return this;
        }

        /**
         * Builds from the current field values with no checks, so any field left unset is null in
         * the message.
         */
        public ExtraVdrPos build() {
            return new ExtraVdrPos(this);
        }
    }
}
