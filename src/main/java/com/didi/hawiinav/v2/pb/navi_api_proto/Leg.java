/*
 * Immutable Wire protobuf message made of a repeated int64 list at tag 1, two int32 values, a
 * string and two DoublePoint values. Every construction passes the list through immutableCopyOf.
 * The Builder keeps a plain list, and its linklist setter screens that list with checkForNulls.
 * equals compares all six fields in tag order, and hashCode combines them the same way, caching
 * the result in the inherited field.
 */
package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.didi.hawiinav.v2.pb.order_route_api_proto.DoublePoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class Leg extends Message {

    public static final java.lang.Integer DEFAULT_DISTANCE = Integer.valueOf(0);
    public static final java.lang.Integer DEFAULT_ETA = Integer.valueOf(0);
    public static final java.lang.String DEFAULT_MAPVERSION = "";
    /**
     * Empty-list default for the repeated field; the constructors do not substitute it themselves.
     */
    public static final java.util.List<java.lang.Long> DEFAULT_LINKLIST = Collections.emptyList();
    @ProtoField(label = com.squareup.wire.Message.Label.REPEATED, tag = 1, type = com.squareup.wire.Message.Datatype.INT64)
    public final java.util.List<java.lang.Long> linklist;
    @ProtoField(tag = 2, type = com.squareup.wire.Message.Datatype.INT32)
    public final java.lang.Integer eta;
    @ProtoField(tag = 3, type = com.squareup.wire.Message.Datatype.INT32)
    public final java.lang.Integer distance;
    @ProtoField(tag = 4, type = com.squareup.wire.Message.Datatype.STRING)
    public final java.lang.String mapVersion;
    @ProtoField(tag = 5)
    public final DoublePoint startPoint;
    @ProtoField(tag = 6)
    public final DoublePoint endPoint;

    public Leg(java.util.List<java.lang.Long> linklist, java.lang.Integer eta, java.lang.Integer distance, java.lang.String mapVersion, DoublePoint startPoint, DoublePoint endPoint) {
        // Stores the result of immutableCopyOf rather than the caller's list reference, so the
        // message holds its own list.
        this.linklist = immutableCopyOf(linklist);
        this.eta = eta;
        this.distance = distance;
        this.mapVersion = mapVersion;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    private Leg(Leg.Builder builder) {
        // builder.linklist goes through the public constructor and is therefore copied there
        // again, so the built Leg does not hold the builder's list.
        this(builder.linklist, builder.eta, builder.distance, builder.mapVersion, builder.startPoint, builder.endPoint);
        setBuilder(builder);
    }

    public boolean equals(java.lang.Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Leg)) {
            return false;
        }
        Leg o = (Leg) obj;
        if (!equals(this.linklist, o.linklist) || !equals(this.eta, o.eta) || !equals(this.distance, o.distance) || !equals(this.mapVersion, o.mapVersion) || !equals(this.startPoint, o.startPoint) || !equals(this.endPoint, o.endPoint)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Unlike the other fields, a null linklist contributes 1, not 0. For example, with every
        // field null the result is 1 multiplied by 37 five times, 69343957.
        int hashCode = ((((((((((this.linklist != null ? this.linklist.hashCode() : 1) * 37) + (this.eta != null ? this.eta.hashCode() : 0)) * 37) + (this.distance != null ? this.distance.hashCode() : 0)) * 37) + (this.mapVersion != null ? this.mapVersion.hashCode() : 0)) * 37) + (this.startPoint != null ? this.startPoint.hashCode() : 0)) * 37) + (this.endPoint != null ? this.endPoint.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Leg> {
        public java.lang.Integer distance;
        public DoublePoint endPoint;
        public java.lang.Integer eta;
        public java.util.List<java.lang.Long> linklist;
        public java.lang.String mapVersion;
        public DoublePoint startPoint;

        public Builder() {
        }

        public Builder(Leg message) {
            super(message);
            if (message != null) {
                // Only the list passes through copyOf; the other fields are assigned directly, so
                // the builder ends up holding a separate list from the source message.
                this.linklist = Leg.copyOf(message.linklist);
                this.eta = message.eta;
                this.distance = message.distance;
                this.mapVersion = message.mapVersion;
                this.startPoint = message.startPoint;
                this.endPoint = message.endPoint;
            }
        }

        public Leg.Builder linklist(java.util.List<java.lang.Long> linklist) {
            // checkForNulls screens the list for null elements before it is stored, so a list with
            // a null entry is rejected here rather than at build time.
            this.linklist = checkForNulls(linklist);
            return this;
        }

        public Leg.Builder eta(java.lang.Integer eta) {
            this.eta = eta;
            return this;
        }

        public Leg.Builder distance(java.lang.Integer distance) {
            this.distance = distance;
            return this;
        }

        public Leg.Builder mapVersion(java.lang.String mapVersion) {
            this.mapVersion = mapVersion;
            return this;
        }

        public Leg.Builder startPoint(DoublePoint startPoint) {
            this.startPoint = startPoint;
            return this;
        }

        public Leg.Builder endPoint(DoublePoint endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        public Leg build() {
            return new Leg(this);
        }
    }
}
