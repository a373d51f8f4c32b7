/*
 * Protobuf message for one order point, with four core fields and three optional circle fields.
 * The four-argument constructor fills the circle fields with null and delegates to the
 * seven-argument one. The builder path also uses the seven-argument constructor before calling
 * setBuilder. equals and the cached hashCode cover all seven fields.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 订单的起终点或途经点：所属订单、点的类型和位置。
 */
public final class OdPoint extends Message {

    /**
     * Fallbacks for three numeric fields; neither constructor applies them, and the circle fields
     * have no such constants.
     */
    public static final Long DEFAULT_ORDERID = 0L;
    public static final Integer DEFAULT_ODTYPE = 0;
    public static final Integer DEFAULT_POINTTYPE = 0;

    /**
     * orderId is uint64 on the wire but a signed Long here, so values past Long.MAX_VALUE appear
     * negative.
     */
    @ProtoField(tag = 1, type = Message.Datatype.UINT64)
    public final Long orderId;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer odType;

    @ProtoField(tag = 3)
    public final DoublePoint point;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer pointType;

    /**
     * circleIndex, radius_m and circleCenter use tags 5 to 7 and stay null unless set through the
     * seven-argument constructor or the builder's public fields.
     */
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer circleIndex;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer radius_m;

    @ProtoField(tag = 7)
    public final DoublePoint circleCenter;

    /**
     * Leaves the three circle fields null, so a point made here carries none of tags 5 to 7.
     */
    public OdPoint(Long orderId, Integer odType, DoublePoint point, Integer pointType) {
        this(orderId, odType, point, pointType, null, null, null);
    }

    public OdPoint(Long orderId, Integer odType, DoublePoint point, Integer pointType, Integer circleIndex,
                   Integer radius_m, DoublePoint circleCenter) {
        this.orderId = orderId;
        this.odType = odType;
        this.point = point;
        this.pointType = pointType;
        this.circleIndex = circleIndex;
        this.radius_m = radius_m;
        this.circleCenter = circleCenter;
    }

    private OdPoint(Builder builder) {
        this(builder.orderId, builder.odType, builder.point, builder.pointType, builder.circleIndex,
                builder.radius_m, builder.circleCenter);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OdPoint)) return false;
        OdPoint o = (OdPoint) other;
        // All seven fields take part, so two points that differ only in circle data are not equal.
        return equals(orderId, o.orderId)
                && equals(odType, o.odType)
                && equals(point, o.point)
                && equals(pointType, o.pointType)
                && equals(circleIndex, o.circleIndex)
                && equals(radius_m, o.radius_m)
                && equals(circleCenter, o.circleCenter);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: orderId = 1, odType = 2 and the rest null give 1, 39, then 1443, 53391,
            // 1975467, 73092279 and 2704414323, which wraps to a negative int.
            result = (orderId != null ? orderId.hashCode() : 0);
            result = result * 37 + (odType != null ? odType.hashCode() : 0);
            result = result * 37 + (point != null ? point.hashCode() : 0);
            result = result * 37 + (pointType != null ? pointType.hashCode() : 0);
            result = result * 37 + (circleIndex != null ? circleIndex.hashCode() : 0);
            result = result * 37 + (radius_m != null ? radius_m.hashCode() : 0);
            result = result * 37 + (circleCenter != null ? circleCenter.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OdPoint> {

        public Long orderId;
        public Integer odType;
        public DoublePoint point;
        public Integer pointType;
        /**
         * These three fields have no chained setters; assign the public fields directly before
         * build().
         */
        public Integer circleIndex;
        public Integer radius_m;
        public DoublePoint circleCenter;

        public Builder() {
        }

        /**
         * Copies all seven fields, circle fields included, so a copied builder keeps any circle
         * data set on the source.
         */
        public Builder(OdPoint message) {
            super(message);
            if (message == null) return;
            this.orderId = message.orderId;
            this.odType = message.odType;
            this.point = message.point;
            this.pointType = message.pointType;
            this.circleIndex = message.circleIndex;
            this.radius_m = message.radius_m;
            this.circleCenter = message.circleCenter;
        }

        public Builder orderId(Long orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder odType(Integer odType) {
            this.odType = odType;
            return this;
        }

        public Builder point(DoublePoint point) {
            this.point = point;
            return this;
        }

        public Builder pointType(Integer pointType) {
            this.pointType = pointType;
            return this;
        }

        @Override
        public OdPoint build() {
            return new OdPoint(this);
        }
    }
}
