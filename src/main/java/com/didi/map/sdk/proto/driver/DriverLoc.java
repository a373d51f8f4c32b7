/*
 * Holds one immutable driver location as a Wire protobuf message: a point, a direction and a GPS
 * timestamp under tags 1 to 3. Callers fill the mutable Builder, or seed one from an existing
 * message. build() passes its fields through the private constructor, which also hands the builder
 * to the runtime's setBuilder. equals and hashCode cover the same three fields in the same order.
 */
package com.didi.map.sdk.proto.driver;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 司机坐标、朝向和时间戳组成的结构体
 */
public final class DriverLoc extends Message {

    /**
     * Neither constructor applies these values; a field left unset stays null in the built
     * message.
     */
    public static final Integer DEFAULT_DIRECTION = 0;
    public static final Long DEFAULT_GPSTIMESTAMP = 0L;
    /**
     * 司机坐标
     */
    @ProtoField(tag = 1)
    public final DoublePoint point;
    /**
     * 司机朝向
     */
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer direction;
    /**
     * gps的时间戳
     */
    @ProtoField(tag = 3, type = Datatype.INT64)
    public final Long gpsTimestamp;

    public DriverLoc(DoublePoint point, Integer direction, Long gpsTimestamp) {
        this.point = point;
        this.direction = direction;
        this.gpsTimestamp = gpsTimestamp;
    }

    private DriverLoc(Builder builder) {
        this(builder.point, builder.direction, builder.gpsTimestamp);
        // Runs after the field copy so the Wire runtime receives the builder itself, not only its
        // three values.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // instanceof also rejects null, so equals(null) is false.
        if (!(other instanceof DriverLoc)) return false;
        DriverLoc o = (DriverLoc) other;
        return equals(point, o.point)
                && equals(direction, o.direction)
                && equals(gpsTimestamp, o.gpsTimestamp);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from Message, where 0 means not yet computed, so a
        // message whose real hash is 0 is rehashed on each call. Example: point null, direction 90
        // and gpsTimestamp null give 0, then 0*37+90 = 90, then 90*37+0 = 3330, which is stored.
        int result = hashCode;
        if (result == 0) {
            result = point != null ? point.hashCode() : 0;
            result = result * 37 + (direction != null ? direction.hashCode() : 0);
            result = result * 37 + (gpsTimestamp != null ? gpsTimestamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DriverLoc> {

        /**
         * 司机坐标
         */
        public DoublePoint point;
        /**
         * 司机朝向
         */
        public Integer direction;
        /**
         * gps的时间戳
         */
        public Long gpsTimestamp;

        public Builder() {
        }

        /**
         * Copies the message's values so a caller can change a few fields and build a new message;
         * a null message leaves every field null.
         */
        public Builder(DriverLoc message) {
            super(message);
            if (message == null) return;
            this.point = message.point;
            this.direction = message.direction;
            this.gpsTimestamp = message.gpsTimestamp;
        }

        /**
         * 司机坐标
         */
        public Builder point(DoublePoint point) {
            this.point = point;
            return this;
        }

        /**
         * 司机朝向
         */
        public Builder direction(Integer direction) {
            this.direction = direction;
            return this;
        }

        /**
         * gps的时间戳
         */
        public Builder gpsTimestamp(Long gpsTimestamp) {
            this.gpsTimestamp = gpsTimestamp;
            return this;
        }

        @Override
        public DriverLoc build() {
            return new DriverLoc(this);
        }
    }
}
