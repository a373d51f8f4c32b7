/*
 * Immutable protobuf message for one estimated route, filled through its Builder and read through
 * public final fields. The Builder gathers values by public field or fluent setter, and build()
 * passes it to the private constructor. That constructor assigns each scalar directly and each of
 * the four repeated fields through immutableCopyOf. equals compares all thirteen fields, and
 * hashCode folds them with a multiplier of 37 and caches the result in the inherited hashCode
 * field.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * 预估的一条路线：路线 id、点串、时间（秒）、距离（米）、标签、是否可选、沿途标记与路况。
 */
public final class EstimatedPriceRoute extends Message {

    /**
     * Tag numbers, not field order, identify values on the wire; changing one breaks decoding by
     * any peer that still uses the old number.
     */
    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long routeID;

    @ProtoField(tag = 2, messageType = DoublePoint.class, label = Label.REPEATED)
    public final List<DoublePoint> geo;

    /**
     * ETASec and EDAMeter are boxed and nullable, so null means the field was absent rather than
     * zero.
     */
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer ETASec;

    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer EDAMeter;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String routeLabel;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String rbTraceId;

    @ProtoField(tag = 7, type = Datatype.BOOL)
    public final Boolean isSelectable;

    @ProtoField(tag = 8, messageType = LabelItem.class, label = Label.REPEATED)
    public final List<LabelItem> label;

    @ProtoField(tag = 9, messageType = TrafficItem.class, label = Label.REPEATED)
    public final List<TrafficItem> traffic;

    /** 选中时可点开解释（如未来转畅通）的路线。 */
    @ProtoField(tag = 10, type = Datatype.BOOL)
    public final Boolean isExplainable;

    /**
     * Enum field encoded by its DrawingType value; for example, NotRecommend is written as 2.
     */
    @ProtoField(tag = 11, type = Datatype.ENUM)
    public final DrawingType dtype;

    /** 预约单的路线说明。 */
    @ProtoField(tag = 12, type = Datatype.STRING)
    public final String appointedDetail;

    @ProtoField(tag = 13, messageType = UniqueRoute.class, label = Label.REPEATED)
    public final List<UniqueRoute> uniqueRoutes;

    /**
     * Scalars and the enum are taken from the builder as they stand, while the four repeated
     * fields go through immutableCopyOf; setBuilder runs last, once every field is set.
     */
    private EstimatedPriceRoute(Builder builder) {
        this.routeID = builder.routeID;
        this.geo = immutableCopyOf(builder.geo);
        this.ETASec = builder.ETASec;
        this.EDAMeter = builder.EDAMeter;
        this.routeLabel = builder.routeLabel;
        this.rbTraceId = builder.rbTraceId;
        this.isSelectable = builder.isSelectable;
        this.label = immutableCopyOf(builder.label);
        this.traffic = immutableCopyOf(builder.traffic);
        this.isExplainable = builder.isExplainable;
        this.dtype = builder.dtype;
        this.appointedDetail = builder.appointedDetail;
        this.uniqueRoutes = immutableCopyOf(builder.uniqueRoutes);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof EstimatedPriceRoute)) return false;
        EstimatedPriceRoute o = (EstimatedPriceRoute) other;
        // All thirteen fields must match, checked in declaration order and stopping at the first
        // mismatch.
        return equals(routeID, o.routeID)
                && equals(geo, o.geo)
                && equals(ETASec, o.ETASec)
                && equals(EDAMeter, o.EDAMeter)
                && equals(routeLabel, o.routeLabel)
                && equals(rbTraceId, o.rbTraceId)
                && equals(isSelectable, o.isSelectable)
                && equals(label, o.label)
                && equals(traffic, o.traffic)
                && equals(isExplainable, o.isExplainable)
                && equals(dtype, o.dtype)
                && equals(appointedDetail, o.appointedDetail)
                && equals(uniqueRoutes, o.uniqueRoutes);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed, so a route whose hash really works out to 0
        // is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            // Null lists add 1 and null scalars add 0. For example, with only routeID = 2 set, the
            // first two steps give 2 and then 2*37 + 1 = 75, before the remaining fields fold in.
            result = routeID != null ? routeID.hashCode() : 0;
            result = result * 37 + (geo != null ? geo.hashCode() : 1);
            result = result * 37 + (ETASec != null ? ETASec.hashCode() : 0);
            result = result * 37 + (EDAMeter != null ? EDAMeter.hashCode() : 0);
            result = result * 37 + (routeLabel != null ? routeLabel.hashCode() : 0);
            result = result * 37 + (rbTraceId != null ? rbTraceId.hashCode() : 0);
            result = result * 37 + (isSelectable != null ? isSelectable.hashCode() : 0);
            result = result * 37 + (label != null ? label.hashCode() : 1);
            result = result * 37 + (traffic != null ? traffic.hashCode() : 1);
            result = result * 37 + (isExplainable != null ? isExplainable.hashCode() : 0);
            result = result * 37 + (dtype != null ? dtype.hashCode() : 0);
            result = result * 37 + (appointedDetail != null ? appointedDetail.hashCode() : 0);
            result = result * 37 + (uniqueRoutes != null ? uniqueRoutes.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    /**
     * Public fields can be set directly or through the chained setters, each of which returns
     * this. build() may be called repeatedly, and each call makes a new route from the current
     * values.
     */
    public static final class Builder extends Message.Builder<EstimatedPriceRoute> {
        public Long routeID;
        public List<DoublePoint> geo;
        public Integer ETASec;
        public Integer EDAMeter;
        public String routeLabel;
        public String rbTraceId;
        public Boolean isSelectable;
        public List<LabelItem> label;
        public List<TrafficItem> traffic;
        public Boolean isExplainable;
        public DrawingType dtype;
        public String appointedDetail;
        public List<UniqueRoute> uniqueRoutes;

        public Builder() {
        }

        /**
         * Seeds a builder from an existing message for copy-and-modify; a null message leaves
         * every field null after the superclass constructor runs.
         */
        public Builder(EstimatedPriceRoute message) {
            super(message);
            if (message != null) {
                this.routeID = message.routeID;
                // Repeated fields are taken through copyOf rather than by reference like the
                // scalars.
                this.geo = copyOf(message.geo);
                this.ETASec = message.ETASec;
                this.EDAMeter = message.EDAMeter;
                this.routeLabel = message.routeLabel;
                this.rbTraceId = message.rbTraceId;
                this.isSelectable = message.isSelectable;
                this.label = copyOf(message.label);
                this.traffic = copyOf(message.traffic);
                this.isExplainable = message.isExplainable;
                this.dtype = message.dtype;
                this.appointedDetail = message.appointedDetail;
                this.uniqueRoutes = copyOf(message.uniqueRoutes);
            }
        }

        public Builder routeID(Long routeID) {
            this.routeID = routeID;
            return this;
        }

        /**
         * Stores the caller's list reference as it is, so changes made to that list before build()
         * show up in the built route.
         */
        public Builder geo(List<DoublePoint> geo) {
            this.geo = geo;
            return this;
        }

        public Builder ETASec(Integer ETASec) {
            this.ETASec = ETASec;
            return this;
        }

        public Builder EDAMeter(Integer EDAMeter) {
            this.EDAMeter = EDAMeter;
            return this;
        }

        public Builder routeLabel(String routeLabel) {
            this.routeLabel = routeLabel;
            return this;
        }

        public Builder rbTraceId(String rbTraceId) {
            this.rbTraceId = rbTraceId;
            return this;
        }

        public Builder isSelectable(Boolean isSelectable) {
            this.isSelectable = isSelectable;
            return this;
        }

        public Builder label(List<LabelItem> label) {
            this.label = label;
            return this;
        }

        public Builder traffic(List<TrafficItem> traffic) {
            this.traffic = traffic;
            return this;
        }

        public Builder isExplainable(Boolean isExplainable) {
            this.isExplainable = isExplainable;
            return this;
        }

        public Builder dtype(DrawingType dtype) {
            this.dtype = dtype;
            return this;
        }

        public Builder appointedDetail(String appointedDetail) {
            this.appointedDetail = appointedDetail;
            return this;
        }

        /**
         * The only setter here that passes its list through checkForNulls; assigning the public
         * uniqueRoutes field directly bypasses that call.
         */
        public Builder uniqueRoutes(List<UniqueRoute> uniqueRoutes) {
            this.uniqueRoutes = checkForNulls(uniqueRoutes);
            return this;
        }

        @Override
        public EstimatedPriceRoute build() {
            return new EstimatedPriceRoute(this);
        }
    }
}
