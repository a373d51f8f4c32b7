/*
 * Holds a one-field Wire protobuf message carrying a single required string, oid, at tag 1. The
 * nested Builder sets it, build() checks that it is present, and equals and hashCode depend on it
 * alone.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESReqBodyQueryPayStatus
  extends Message
{
  public static final String DEFAULT_OID = "";
  @ProtoField(label=Message.Label.REQUIRED, tag=1, type=Message.Datatype.STRING)
  public final String oid;
  
  public ESReqBodyQueryPayStatus(String oid)
  {
    this.oid = oid;
  }
  
  private ESReqBodyQueryPayStatus(Builder builder)
  {
    this(builder.oid);
    setBuilder(builder);
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof ESReqBodyQueryPayStatus)) {
      return false;
    }
    // Two messages are equal exactly when their oid values are equal.
    return equals(this.oid, ((ESReqBodyQueryPayStatus)other).oid);
  }
  
  @Override
  public int hashCode()
  {
    // Unlike the sibling classes, there is no × 37 step here: the hash is the oid's own hash, or 0
    // when oid is null. A 0 result stays uncached and is recomputed on each call.
    int cached = this.hashCode;
    int result = cached;
    if (cached == 0)
    {
      if (this.oid != null) {
        result = this.oid.hashCode();
      }
      this.hashCode = result;
    }
    return result;
  }
  
  public static final class Builder
    extends Message.Builder<ESReqBodyQueryPayStatus>
  {
    public String oid;
    
    public Builder() {}
    
    public Builder(ESReqBodyQueryPayStatus message)
    {
      super(message);
      if (message == null) {
        return;
      }
      this.oid = message.oid;
    }
    
    @Override
    public ESReqBodyQueryPayStatus build()
    {
      // Throws before construction when oid is null.
      checkRequiredFields();
      return new ESReqBodyQueryPayStatus(this);
    }
    
    public Builder oid(String oid)
    {
      this.oid = oid;
      return this;
    }
  }
}
