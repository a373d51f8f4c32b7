/*
 * Immutable Wire protobuf message pairing a DoublePoint at tag 1 with three int32 fields at tags 2
 * to 4, all optional and nullable. Values arrive either through the public constructor or through
 * the fluent Builder. The Builder's build() routes through the private constructor, which assigns
 * the fields and then copies builder state. equals compares all four fields null-safely, and
 * hashCode folds them in tag order with a multiplier of 37, caching the result in the inherited
 * field.
 */
package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.didi.hawiinav.v2.pb.order_route_api_proto.DoublePoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BindInfo extends Message {

    public static final java.lang.Integer DEFAULT_COORSTART = Integer.valueOf(0);
    /**
     * All three defaults end up as the same boxed zero, each copied from the constant declared
     * just above it, so their declaration order matters.
     */
    public static final java.lang.Integer DEFAULT_GPSTIME = DEFAULT_COORSTART;
    public static final java.lang.Integer DEFAULT_PHONETIME = DEFAULT_GPSTIME;
    @ProtoField(tag = 1)
    public final DoublePoint bindPos;
    @ProtoField(tag = 2, type = com.squareup.wire.Message.Datatype.INT32)
    public final java.lang.Integer coorStart;
    @ProtoField(tag = 3, type = com.squareup.wire.Message.Datatype.INT32)
    public final java.lang.Integer gpsTime;
    @ProtoField(tag = 4, type = com.squareup.wire.Message.Datatype.INT32)
    public final java.lang.Integer phoneTime;

    public BindInfo(DoublePoint bindPos, java.lang.Integer coorStart, java.lang.Integer gpsTime, java.lang.Integer phoneTime) {
        this.bindPos = bindPos;
        this.coorStart = coorStart;
        this.gpsTime = gpsTime;
        this.phoneTime = phoneTime;
    }

    private BindInfo(BindInfo.Builder builder) {
        // Argument order must match the public constructor's parameters: bindPos, then coorStart,
        // gpsTime and phoneTime.
        this(builder.bindPos, builder.coorStart, builder.gpsTime, builder.phoneTime);
        setBuilder(builder);
    }

    public boolean equals(java.lang.Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BindInfo)) {
            return false;
        }
        BindInfo o = (BindInfo) obj;
        // bindPos is compared through DoublePoint's own equals, so that class's rules decide
        // whether two positions match.
        if (!equals(this.bindPos, o.bindPos) || !equals(this.coorStart, o.coorStart) || !equals(this.gpsTime, o.gpsTime) || !equals(this.phoneTime, o.phoneTime)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the fields in tag order; e.g. a null bindPos with coorStart 1, gpsTime 2 and
        // phoneTime 3 gives ((0*37+1)*37+2)*37+3 = 1446. Large values wrap in int arithmetic.
        int hashCode = ((((((this.bindPos != null ? this.bindPos.hashCode() : 0) * 37) + (this.coorStart != null ? this.coorStart.hashCode() : 0)) * 37) + (this.gpsTime != null ? this.gpsTime.hashCode() : 0)) * 37) + (this.phoneTime != null ? this.phoneTime.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<BindInfo> {
        public DoublePoint bindPos;
        public java.lang.Integer coorStart;
        public java.lang.Integer gpsTime;
        public java.lang.Integer phoneTime;

        public Builder() {
        }

        public Builder(BindInfo message) {
            super(message);
            if (message != null) {
                // Plain reference assignment, so the builder and the source message share the same
                // DoublePoint instance.
                this.bindPos = message.bindPos;
                this.coorStart = message.coorStart;
                this.gpsTime = message.gpsTime;
                this.phoneTime = message.phoneTime;
            }
        }

        public BindInfo.Builder bindPos(DoublePoint bindPos) {
            this.bindPos = bindPos;
            return this;
        }

        public BindInfo.Builder coorStart(java.lang.Integer coorStart) {
            this.coorStart = coorStart;
            return this;
        }

        public BindInfo.Builder gpsTime(java.lang.Integer gpsTime) {
            this.gpsTime = gpsTime;
            return this;
        }

        public BindInfo.Builder phoneTime(java.lang.Integer phoneTime) {
            this.phoneTime = phoneTime;
            return this;
        }

        public BindInfo build() {
            return new BindInfo(this);
        }
    }
}
