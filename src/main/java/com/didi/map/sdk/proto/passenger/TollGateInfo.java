/*
 * Wire protobuf message holding one required point for a toll gate. It can be made directly with
 * the public constructor, or through the nested Builder, whose build checks required fields and
 * then passes itself to the private constructor.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TollGateInfo extends Message
{
  @ProtoField(tag=1, label=Message.Label.REQUIRED)
  public final DoublePoint point;

  public TollGateInfo(DoublePoint point)
  {
    this.point = point;
  }

  private TollGateInfo(Builder builder)
  {
    this(builder.point);
    setBuilder(builder);
  }

  public boolean equals(Object other)
  {
    if (other == this) return true;
    if (!(other instanceof TollGateInfo)) return false;
    TollGateInfo o = (TollGateInfo)other;
    return equals(this.point, o.point);
  }

  public int hashCode()
  {
    // The hash is cached in the inherited field, and zero means not yet computed, so a point whose
    // hash is zero is recomputed on every call.
    int result = this.hashCode;
    if (result == 0) {
      result = this.point != null ? this.point.hashCode() : 0;
      this.hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<TollGateInfo>
  {
    public DoublePoint point;

    public Builder()
    {
    }

    public Builder(TollGateInfo message)
    {
      super(message);
      if (message == null) return;
      this.point = message.point;
    }

    public Builder point(DoublePoint point)
    {
      this.point = point;
      return this;
    }

    public TollGateInfo build()
    {
      // Throws if point is still null, so a message built this way always has its required point
      // set.
      checkRequiredFields();
      return new TollGateInfo(this);
    }
  }
}
