/*
 * Defines an immutable Wire protobuf message holding a latitude and longitude, both required
 * doubles on tags 1 and 2. Instances come from the public constructor or from Builder, whose build
 * checks that both fields are set before calling the private constructor. equals compares both
 * coordinates, and hashCode caches its result in the base class field.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LocPoint extends Message {
    public static final Double DEFAULT_LAT = 0.0D;
    public static final Double DEFAULT_LNG = 0.0D;
    @ProtoField(tag = 1, type = Datatype.DOUBLE, label = Label.REQUIRED)
    public final Double lat;
    @ProtoField(tag = 2, type = Datatype.DOUBLE, label = Label.REQUIRED)
    public final Double lng;

    public LocPoint(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Routes the builder's values through the public constructor, then setBuilder lets the base
     * Message take over the builder's unknown fields.
     */
    private LocPoint(LocPoint.Builder builder) {
        this(builder.lat, builder.lng);
        this.setBuilder(builder);
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof LocPoint)) {
            return false;
        } else {
            LocPoint point = (LocPoint)other;
            // Checks lat first and stops there on a mismatch; the base-class equals helper treats
            // two nulls as equal.
            return !this.equals(this.lat, point.lat)?false:this.equals(this.lng, point.lng);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        // Zero means "not yet computed", so a point whose hash really is 0 is recomputed on every
        // call; an unset coordinate counts as 0.
        if(result == 0) {
            result = (this.lat != null?this.lat.hashCode():0) * 37 + (this.lng != null?this.lng.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<LocPoint> {
        public Double lat;
        public Double lng;

        public Builder() {
            // Never runs; only keeps a reference to Hack.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public Builder(LocPoint point) {
            super(point);
            // A null source leaves both coordinates null, so build would then fail.
            if(point != null) {
                this.lat = point.lat;
                this.lng = point.lng;
            }

        }

        public LocPoint.Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public LocPoint.Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        public LocPoint build() {
            // Throws if lat or lng is still null, since both are required.
            this.checkRequiredFields();
            return new LocPoint(this);
        }
    }
}
