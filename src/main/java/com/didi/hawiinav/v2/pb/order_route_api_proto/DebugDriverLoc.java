/*
 * Immutable Wire protobuf message describing a driver location for debugging: a nested DoublePoint
 * at tag 1, a 32-bit direction and a 64-bit link id. No field is REQUIRED, so the Builder's build
 * accepts any combination, including all fields null. equals compares the nested point through its
 * own equals. The point's hashCode feeds the cached hash of this message.
 */
package com.didi.hawiinav.v2.pb.order_route_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DebugDriverLoc extends Message {

    /**
     * These defaults are not applied by the constructor; an unset direction or linkId stays null.
     */
    public static final Integer DEFAULT_DIRECTION = Integer.valueOf(0);
    public static final Long DEFAULT_LINKID = Long.valueOf(0L);

    @ProtoField(tag = 1)
    public final DoublePoint point;

    @ProtoField(type = Message.Datatype.INT32, tag = 2)
    public final Integer direction;

    @ProtoField(type = Message.Datatype.INT64, tag = 3)
    public final Long linkId;

    public DebugDriverLoc(DoublePoint point, Integer direction, Long linkId) {
        this.point = point;
        this.direction = direction;
        this.linkId = linkId;
    }

    private DebugDriverLoc(Builder builder) {
        this(builder.point, builder.direction, builder.linkId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DebugDriverLoc)) return false;
        DebugDriverLoc o = (DebugDriverLoc) other;
        return equals(point, o.point)
                && equals(direction, o.direction)
                && equals(linkId, o.linkId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // The hash combines the point's hash with the others by multiplying by 37 at each
            // step, and it is cached with 0 as the "not computed" marker. Example: point null,
            // direction 5, linkId 0 gives (0*37+5)*37+0 = 185.
            result = point != null ? point.hashCode() : 0;
            result = result * 37 + (direction != null ? direction.hashCode() : 0);
            result = result * 37 + (linkId != null ? linkId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DebugDriverLoc> {

        public DoublePoint point;

        public Integer direction;

        public Long linkId;

        public Builder() {
        }

        /**
         * Copies field references only, so the new builder shares the same DoublePoint instance as
         * the source message.
         */
        public Builder(DebugDriverLoc message) {
            super(message);
            if (message == null) return;
            this.point = message.point;
            this.direction = message.direction;
            this.linkId = message.linkId;
        }

        public Builder point(DoublePoint point) {
            this.point = point;
            return this;
        }

        public Builder direction(Integer direction) {
            this.direction = direction;
            return this;
        }

        public Builder linkId(Long linkId) {
            this.linkId = linkId;
            return this;
        }

        @Override
        public DebugDriverLoc build() {
            // No required-field check here, since every field is optional.
            return new DebugDriverLoc(this);
        }
    }
}
