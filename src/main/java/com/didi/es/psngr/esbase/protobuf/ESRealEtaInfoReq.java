/*
 * Holds an immutable Wire protobuf message carrying an order id with a remaining time and
 * distance, all as strings; oid and left_time are required. Values flow from the nested Builder
 * through build(), which checks the two required fields, into the private constructor. equals and
 * hashCode cover all three fields, and the hash is cached after the first call.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESRealEtaInfoReq
  extends Message
{
  public static final String DEFAULT_LEFT_DISTANCE = "";
  public static final String DEFAULT_LEFT_TIME = "";
  public static final String DEFAULT_OID = "";
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public final String left_distance;
  /**
   * Tags 1 and 2 are required, while left_distance at tag 3 may be absent. Because time and
   * distance are strings, no unit or numeric range is enforced here.
   */
  @ProtoField(label=Message.Label.REQUIRED, tag=2, type=Message.Datatype.STRING)
  public final String left_time;
  @ProtoField(label=Message.Label.REQUIRED, tag=1, type=Message.Datatype.STRING)
  public final String oid;
  
  /**
   * Argument order is oid, left_time, left_distance, matching the tags. All are Strings, so
   * swapped values are not caught.
   */
  public ESRealEtaInfoReq(String oid, String left_time, String left_distance)
  {
    this.oid = oid;
    this.left_time = left_time;
    this.left_distance = left_distance;
  }
  
  private ESRealEtaInfoReq(Builder builder)
  {
    this(builder.oid, builder.left_time, builder.left_distance);
    setBuilder(builder);
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof ESRealEtaInfoReq)) {
      return false;
    }
    ESRealEtaInfoReq req = (ESRealEtaInfoReq)other;
    return (equals(this.oid, req.oid)) && (equals(this.left_time, req.left_time)) && (equals(this.left_distance, req.left_distance));
  }
  
  @Override
  public int hashCode()
  {
    // computed once, then cached in the inherited hashCode field
    int result = this.hashCode;
    if (result == 0)
    {
      // For example, oid "a" (hash 97) with the other two fields null gives (97 × 37 + 0) × 37 + 0
      // = 132793.
      result = this.oid != null ? this.oid.hashCode() : 0;
      result = result * 37 + (this.left_time != null ? this.left_time.hashCode() : 0);
      result = result * 37 + (this.left_distance != null ? this.left_distance.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public static final class Builder
    extends Message.Builder<ESRealEtaInfoReq>
  {
    public String left_distance;
    public String left_time;
    public String oid;
    
    public Builder() {}
    
    public Builder(ESRealEtaInfoReq message)
    {
      super(message);
      if (message == null) {
        return;
      }
      this.oid = message.oid;
      this.left_time = message.left_time;
      this.left_distance = message.left_distance;
    }
    
    @Override
    public ESRealEtaInfoReq build()
    {
      // Rejects a builder in which oid or left_time is null.
      checkRequiredFields();
      return new ESRealEtaInfoReq(this);
    }
    
    public Builder left_distance(String left_distance)
    {
      this.left_distance = left_distance;
      return this;
    }
    
    public Builder left_time(String left_time)
    {
      this.left_time = left_time;
      return this;
    }
    
    public Builder oid(String oid)
    {
      this.oid = oid;
      return this;
    }
  }
}
