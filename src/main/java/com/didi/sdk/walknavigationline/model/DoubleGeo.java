/*
 * Wire protobuf message holding one longitude/latitude pair as Float values, both marked required.
 * Messages are built either through the public constructor, which performs no checks, or through
 * Builder.build(), which first rejects a builder that still lacks lng or lat. Equality and hashing
 * compare only the two coordinates.
 */
package com.didi.sdk.walknavigationline.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 坐标点
 */
public final class DoubleGeo extends Message {

	//经度
	public static final Float DEFAULT_LNG = 0f;
	@ProtoField(tag = 1, type = Datatype.FLOAT, label = Label.REQUIRED)
    public final Float lng;

	//纬度
	public static final Float DEFAULT_LAT = DEFAULT_LNG;
	@ProtoField(tag = 2, type = Datatype.FLOAT, label = Label.REQUIRED)
    public final Float lat;

	public DoubleGeo(Float lng, Float lat) {
        this.lng = lng;
        this.lat = lat;
    }

	/**
	 * Only the builder path hands the builder to the Message base class; the public constructor
	 * skips that step.
	 */
	private DoubleGeo(Builder builder) {
        this(builder.lng, builder.lat);
        setBuilder(builder);
    }

	@Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DoubleGeo)) return false;
        DoubleGeo o1 = (DoubleGeo) o;
        return equals(lng, o1.lng)
          && equals(lat, o1.lat);
    }

	@Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // message whose hash really is 0, such as one with both fields null, is recomputed on
        // every call.
        int result = hashCode;
        if (result == 0) {
            result = lng != null ? lng.hashCode() : 0;
            // Example: lng hash h1 and lat hash h2 combine as h1 * 37 + h2, so swapping the two
            // coordinates usually changes the hash.
            result = result * 37 + (lat != null ? lat.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

	public static final class Builder extends Message.Builder<DoubleGeo> {

		public Float lng;

		public Float lat;

		public Builder() {
		}

		public Builder(DoubleGeo message) {
            super(message);
            if (message == null) return;
            this.lng = message.lng;
            this.lat = message.lat;
        }

		public Builder lng(Float lng) {
            this.lng = lng;
            return this;
        }

		public Builder lat(Float lat) {
            this.lat = lat;
            return this;
        }

		@Override
        public DoubleGeo build() {
            // Enforces the REQUIRED labels, so an unset lng or lat fails here rather than
            // producing a half-filled point.
            checkRequiredFields();
            return new DoubleGeo(this);
        }
	}

}
