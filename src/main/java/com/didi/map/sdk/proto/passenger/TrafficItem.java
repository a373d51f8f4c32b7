/*
 * Wire protobuf message for one traffic span: start and end index with their points, an int32
 * status, an optional nested traffic message and three optional uint32 values. Instances are
 * immutable. The Builder collects fields one at a time, can be seeded from an existing message,
 * and its build checks the five required fields before passing itself to the private constructor,
 * which delegates to the public one. equals and hashCode both cover exactly these nine fields.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TrafficItem extends Message
{
  @ProtoField(tag=1, label=Message.Label.REQUIRED, type=Message.Datatype.INT32)
  public final Integer startIndex;

  @ProtoField(tag=2, label=Message.Label.REQUIRED)
  public final DoublePoint startPoint;

  @ProtoField(tag=3, label=Message.Label.REQUIRED, type=Message.Datatype.INT32)
  public final Integer endIndex;

  @ProtoField(tag=4, label=Message.Label.REQUIRED)
  public final DoublePoint endPoint;

  @ProtoField(tag=5, label=Message.Label.REQUIRED, type=Message.Datatype.INT32)
  public final Integer status;

  @ProtoField(tag=6)
  public final NaviTraffic navi_traffic;

  /**
   * This is uint32 on the wire but is held as a signed Integer, so values above 2147483647 come
   * back negative.
   */
  @ProtoField(tag=7, label=Message.Label.OPTIONAL, type=Message.Datatype.UINT32)
  public final Integer startRatio;

  @ProtoField(tag=8, label=Message.Label.OPTIONAL, type=Message.Datatype.UINT32)
  public final Integer endRatio;

  @ProtoField(tag=9, label=Message.Label.OPTIONAL, type=Message.Datatype.UINT32)
  public final Integer statusLen;
  /**
   * Zero defaults for the three required int32 fields; the constructor stores whatever it is
   * given, null included, and does not substitute these.
   */
  public static final Integer DEFAULT_STARTINDEX = Integer.valueOf(0);
  public static final Integer DEFAULT_ENDINDEX = Integer.valueOf(0);
  public static final Integer DEFAULT_STATUS = Integer.valueOf(0);

  /**
   * The public constructor does no validation, so unlike build it can produce a message whose
   * required fields are null.
   */
  public TrafficItem(Integer startIndex, DoublePoint startPoint, Integer endIndex, DoublePoint endPoint, Integer status, NaviTraffic navi_traffic, Integer startRatio, Integer endRatio, Integer statusLen)
  {
    this.startIndex = startIndex;
    this.startPoint = startPoint;
    this.endIndex = endIndex;
    this.endPoint = endPoint;
    this.status = status;
    this.navi_traffic = navi_traffic;
    this.startRatio = startRatio;
    this.endRatio = endRatio;
    this.statusLen = statusLen;
  }

  private TrafficItem(Builder builder)
  {
    this(builder.startIndex, builder.startPoint, builder.endIndex, builder.endPoint, builder.status, builder.navi_traffic, builder.startRatio, builder.endRatio, builder.statusLen);

    // Carries over any unknown fields the builder collected, which the field-by-field constructor
    // call cannot pass.
    setBuilder(builder);
  }

  public boolean equals(Object other)
  {
    if (other == this) return true;
    if (!(other instanceof TrafficItem)) return false;
    TrafficItem o = (TrafficItem)other;
    // Only the nine declared fields are compared, each through a null-safe helper, so two nulls
    // count as equal and unknown fields are ignored.
    return (equals(this.startIndex, o.startIndex)) && (equals(this.startPoint, o.startPoint)) && (equals(this.endIndex, o.endIndex)) && (equals(this.endPoint, o.endPoint)) && (equals(this.status, o.status)) && (equals(this.navi_traffic, o.navi_traffic)) && (equals(this.startRatio, o.startRatio)) && (equals(this.endRatio, o.endRatio)) && (equals(this.statusLen, o.statusLen));
  }

  public int hashCode()
  {
    // The hash is cached in the inherited field, and zero marks it as not yet computed, so a
    // message whose hash really is zero recomputes it on each call.
    int result = this.hashCode;
    if (result == 0) {
      result = this.startIndex != null ? this.startIndex.hashCode() : 0;
      // Each field is folded in as result times 37 plus its hash, with null counting as 0 and int
      // overflow wrapping; for example, startIndex 2 and a null startPoint give 2*37+0 = 74 after
      // this step.
      result = result * 37 + (this.startPoint != null ? this.startPoint.hashCode() : 0);
      result = result * 37 + (this.endIndex != null ? this.endIndex.hashCode() : 0);
      result = result * 37 + (this.endPoint != null ? this.endPoint.hashCode() : 0);
      result = result * 37 + (this.status != null ? this.status.hashCode() : 0);
      result = result * 37 + (this.navi_traffic != null ? this.navi_traffic.hashCode() : 0);
      result = result * 37 + (this.startRatio != null ? this.startRatio.hashCode() : 0);
      result = result * 37 + (this.endRatio != null ? this.endRatio.hashCode() : 0);
      result = result * 37 + (this.statusLen != null ? this.statusLen.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<TrafficItem>
  {
    public Integer startIndex;
    public DoublePoint startPoint;
    public Integer endIndex;
    public DoublePoint endPoint;
    public Integer status;
    public NaviTraffic navi_traffic;
    public Integer startRatio;
    public Integer endRatio;
    public Integer statusLen;

    public Builder()
    {
    }

    public Builder(TrafficItem message)
    {
      // A null message leaves every field below null.
      super(message);
      if (message == null) return;
      this.startIndex = message.startIndex;
      this.startPoint = message.startPoint;
      this.endIndex = message.endIndex;
      this.endPoint = message.endPoint;
      this.status = message.status;
      this.navi_traffic = message.navi_traffic;
      this.startRatio = message.startRatio;
      this.endRatio = message.endRatio;
      this.statusLen = message.statusLen;
    }

    public Builder startIndex(Integer startIndex)
    {
      this.startIndex = startIndex;
      return this;
    }

    public Builder startPoint(DoublePoint startPoint)
    {
      this.startPoint = startPoint;
      return this;
    }

    public Builder endIndex(Integer endIndex)
    {
      this.endIndex = endIndex;
      return this;
    }

    public Builder endPoint(DoublePoint endPoint)
    {
      this.endPoint = endPoint;
      return this;
    }

    public Builder status(Integer status)
    {
      this.status = status;
      return this;
    }

    public Builder navi_traffic(NaviTraffic navi_traffic)
    {
      this.navi_traffic = navi_traffic;
      return this;
    }

    public Builder startRatio(Integer startRatio)
    {
      this.startRatio = startRatio;
      return this;
    }

    public Builder endRatio(Integer endRatio)
    {
      this.endRatio = endRatio;
      return this;
    }

    public Builder statusLen(Integer statusLen)
    {
      this.statusLen = statusLen;
      return this;
    }

    public TrafficItem build()
    {
      // Throws if any of startIndex, startPoint, endIndex, endPoint or status is null; the
      // optional fields may stay unset.
      checkRequiredFields();
      return new TrafficItem(this);
    }
  }
}
