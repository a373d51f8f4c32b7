/*
 * A Wire message for one point, with two optional double fields, tags 1 and 2. It is built
 * directly or through Builder, which can start from an existing detail. equals and hashCode cover
 * both coordinates and treat null as a value.
 */
package com.garvidor.didi.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 推送里的一个位置：经纬度，均可缺省。
 */
public final class ESLocationDetail extends Message {
    public static final Double DEFAULT_LAT = 0.0D;
    public static final Double DEFAULT_LNG = 0.0D;
    @ProtoField(tag = 1, type = Datatype.DOUBLE)
    public final Double lat;
    @ProtoField(tag = 2, type = Datatype.DOUBLE)
    public final Double lng;

    public ESLocationDetail(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    private ESLocationDetail(Builder builder) {
        // Fields are assigned first, then the builder is handed to Wire's setBuilder.
        this(builder.lat, builder.lng);
        this.setBuilder(builder);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ESLocationDetail)) {
            return false;
        } else {
            ESLocationDetail detail = (ESLocationDetail) other;
            // Uses Message's two-argument equals on each coordinate, so two null latitudes count
            // as equal.
            return this.equals(this.lat, detail.lat) && this.equals(this.lng, detail.lng);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Multiplies lat's hash by 37 and adds lng's. With both at 0.0 or both null the result
            // is 0, which is never seen as cached, so it is recomputed on each call.
            result = (this.lat != null ? this.lat.hashCode() : 0) * 37 + (this.lng != null ? this.lng.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<ESLocationDetail> {
        public Double lat;
        public Double lng;

        public Builder() {
        }

        public Builder(ESLocationDetail detail) {
            super(detail);
            // A null detail gives an empty builder instead of throwing.
            if (detail != null) {
                this.lat = detail.lat;
                this.lng = detail.lng;
            }
        }

        public Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        public ESLocationDetail build() {
            return new ESLocationDetail(this);
        }
    }
}
