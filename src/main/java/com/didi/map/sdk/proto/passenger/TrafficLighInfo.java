/*
 * Wire protobuf message wrapping one optional point for a traffic light. The nested Builder
 * collects the point and passes itself to the private constructor, and equality and hashing depend
 * on the point alone.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TrafficLighInfo extends Message
{
  @ProtoField(tag=1)
  public final DoublePoint point;

  public TrafficLighInfo(DoublePoint point)
  {
    this.point = point;
  }

  private TrafficLighInfo(Builder builder)
  {
    this(builder.point);
    setBuilder(builder);
  }

  public boolean equals(Object other)
  {
    if (other == this) return true;
    if (!(other instanceof TrafficLighInfo)) return false;
    TrafficLighInfo o = (TrafficLighInfo)other;
    return equals(this.point, o.point);
  }

  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0) {
      result = this.point != null ? this.point.hashCode() : 0;
      this.hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<TrafficLighInfo>
  {
    public DoublePoint point;

    public Builder()
    {
    }

    public Builder(TrafficLighInfo message)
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

    public TrafficLighInfo build()
    {
      // The point is optional here, so build performs no required-field check, and a builder with
      // no point yields a message whose point is null.
      return new TrafficLighInfo(this);
    }
  }
}
