/*
 * Holds a required latitude and longitude as two signed INT32 values in an immutable Wire message.
 * It is built either directly or through its Builder, whose build refuses to proceed if either
 * coordinate is null. equals compares both fields, and hashCode combines them and caches the
 * result.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Int32Point extends Message {

    public static final Integer DEFAULT_LAT = 0;
    public static final Integer DEFAULT_LNG = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED )
    public final Integer lat;

    @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer lng;

    /**
     * Performs no required-field check, so lat or lng may be null when built here.
     */
    public Int32Point(Integer lat, Integer lng) {
	this.lat = lat;
	this.lng = lng;
	if (Boolean.FALSE) {
	    try {
		System.out.println(Hack.class);
	    } catch (Throwable e) {}
	}
    }

    private Int32Point(Builder builder) {
	this(builder.lat, builder.lng);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
	if( o == this) {
	    return true;
	}
	if(!(o instanceof Int32Point)) {
	    return false;
	}

	Int32Point other = (Int32Point) o;
	return equals(lat, other.lat) && 
		equals(lng, other.lng) ;
    }

    @Override
    public int hashCode() {
	// For example, lat 3 and lng 4 give 3 * 37 + 4 = 115; a point whose result is 0, such as (0,
	// 0), is recomputed on each call because 0 marks "not cached".
	int result = hashCode;
	if(result == 0) {
	    result = lat != null ? lat.hashCode() : 0;
	    result = result * 37 + (lng != null ? lng.hashCode() : 0);
	    hashCode = result;
	}
	return result;
    }

    public static final class Builder extends Message.Builder<Int32Point> {
	public Integer lat;
	public Integer lng;

	public Builder() {
	    if (Boolean.FALSE) {
		try {
		    System.out.println(Hack.class);
		} catch (Throwable e) {}
	    }
	}

	/**
	 * A null argument leaves both coordinates null, and build would then reject them.
	 */
	public Builder(Int32Point other) {
	    super(other);
	    if(other == null) {
		return;
	    }
	    this.lat = other.lat;
	    this.lng = other.lng;
	}

	public Builder lat(Integer lat) {
	    this.lat = lat;
	    return this;
	}

	public Builder lng(Integer lng) {
	    this.lng = lng;
	    return this;
	}

	@Override
	public Int32Point build() {
	    // Throws IllegalStateException if lat or lng is null.
	    checkRequiredFields();
	    return new Int32Point(this);
	}
    }
}
