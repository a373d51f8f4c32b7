/*
 * A Wire protobuf point in this package: a required float lng (tag 1) and lat (tag 2), plus an
 * optional name, UID and chooseFlag. The two-argument constructor fills only the coordinates and
 * leaves the other three null. Builder.build throws when either coordinate is missing, then goes
 * through the five-argument constructor. equals and hashCode cover all five fields, and the hash
 * is cached in the base Message.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 经纬度点（GCJ-02）。
 */
public final class DoublePoint extends Message {

    public static final Float DEFAULT_LNG = 0F;
    public static final Float DEFAULT_LAT = 0F;

    @ProtoField(tag = 1, type = Message.Datatype.FLOAT, label = Message.Label.REQUIRED)
    public final Float lng;

    @ProtoField(tag = 2, type = Message.Datatype.FLOAT, label = Message.Label.REQUIRED)
    public final Float lat;

    /**
     * Optional fields, left out of the encoded message while null.
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String name;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String UID;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer chooseFlag;

    public DoublePoint(Float lng, Float lat) {
        // The other three fields stay null, so a point made here never equals one with the same
        // coordinates and a name, UID or chooseFlag.
        this(lng, lat, null, null, null);
    }

    public DoublePoint(Float lng, Float lat, String name, String UID, Integer chooseFlag) {
        this.lng = lng;
        this.lat = lat;
        this.name = name;
        this.UID = UID;
        this.chooseFlag = chooseFlag;
    }

    private DoublePoint(Builder builder) {
        this(builder.lng, builder.lat, builder.name, builder.UID, builder.chooseFlag);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // The instanceof test is against this package's DoublePoint, so a same-named point class
        // from another package never matches.
        if (!(other instanceof DoublePoint)) return false;
        DoublePoint o = (DoublePoint) other;
        return equals(lng, o.lng)
                && equals(lat, o.lat)
                && equals(name, o.name)
                && equals(UID, o.UID)
                && equals(chooseFlag, o.chooseFlag);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero is the not-computed marker, so (0F, 0F) with no name, UID or flag, whose hash works
        // out to 0, is rehashed on every call.
        if (result == 0) {
            result = (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (UID != null ? UID.hashCode() : 0);
            result = result * 37 + (chooseFlag != null ? chooseFlag.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DoublePoint> {

        public Float lng;
        public Float lat;
        public String name;
        public String UID;
        public Integer chooseFlag;

        public Builder() {
        }

        public Builder(DoublePoint message) {
            super(message);
            // A null message leaves every field null, so build fails until lng and lat are set.
            if (message == null) return;
            this.lng = message.lng;
            this.lat = message.lat;
            this.name = message.name;
            this.UID = message.UID;
            this.chooseFlag = message.chooseFlag;
        }

        public Builder lng(Float lng) {
            this.lng = lng;
            return this;
        }

        public Builder lat(Float lat) {
            this.lat = lat;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder UID(String UID) {
            this.UID = UID;
            return this;
        }

        public Builder chooseFlag(Integer chooseFlag) {
            this.chooseFlag = chooseFlag;
            return this;
        }

        @Override
        public DoublePoint build() {
            // Throws when lng or lat is null; name, UID and chooseFlag may stay null.
            checkRequiredFields();
            return new DoublePoint(this);
        }
    }
}
