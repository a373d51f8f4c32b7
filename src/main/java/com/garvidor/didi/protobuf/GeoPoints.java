/*
 * Wraps a repeated list of Int32Point messages under tag 1 as an immutable Wire protobuf message.
 * The constructor stores the list through immutableCopyOf. The Builder collects the list, and
 * build passes it on without a required-field check, since no field is REQUIRED.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Label.REPEATED;

public final class GeoPoints extends Message {

  public static final List<Int32Point> DEFAULT_GEOS = Collections.emptyList();

  @ProtoField(label = REPEATED, messageType = Int32Point.class, tag = 1)
  public final List<Int32Point> geos;

  public GeoPoints(List<Int32Point> geos) {
    this.geos = immutableCopyOf(geos);
    // Never true; only keeps a reference to Hack.
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {
      }
    }
  }

  private GeoPoints(Builder builder) {
    this(builder.geos);
    setBuilder(builder);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GeoPoints)) return false;
    return equals(geos, ((GeoPoints) other).geos);
  }

  @Override public int hashCode() {
    int result = hashCode;
    // By the List contract an empty list hashes to 1, and a null geos is also given 1, so neither
    // case leaves the cache at 0 and forces a recompute.
    return result != 0 ? result : (hashCode = geos != null ? geos.hashCode() : 1);
  }

  public static final class Builder extends Message.Builder<GeoPoints> {

    public List<Int32Point> geos;

    public Builder() {
      // Never true; only keeps a reference to Hack.
      if (Boolean.FALSE) {
        try {
          System.out.println(Hack.class);
        } catch (Throwable e) {
        }
      }
    }

    public Builder(GeoPoints message) {
      super(message);
      if (message == null) return;
      this.geos = copyOf(message.geos);
    }

    public Builder geos(List<Int32Point> geos) {
      this.geos = checkForNulls(geos);
      return this;
    }

    @Override
    public GeoPoints build() {
      // With no REQUIRED field, build skips checkRequiredFields, and an unset geos reaches the
      // constructor as null.
      return new GeoPoints(this);
    }
  }
}
