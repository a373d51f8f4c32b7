/*
 * Holds an immutable Wire protobuf message that pairs an order id and a fee-info message, both
 * required, with a repeated list of location details. The nested Builder collects the values, and
 * build() checks the required fields. The constructor then stores the list through the inherited
 * immutableCopyOf. equals and hashCode include the list, and the hash is cached after first use.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ESRealTimeInfoReq
  extends Message
{
  /**
   * Shared empty list for callers who need a default when location is absent; the constructors do
   * not apply it.
   */
  public static final List<ESLocationDetail> DEFAULT_LOCATION = Collections.emptyList();
  public static final String DEFAULT_OID = "";
  /**
   * REQUIRED, so build() fails while fee_info is null, even though it is a nested message rather
   * than a scalar.
   */
  @ProtoField(label=Message.Label.REQUIRED, tag=2)
  public final ESJourneyFeeInfo fee_info;
  /**
   * messageType names the element class because the List's generic type is erased at runtime.
   */
  @ProtoField(label=Message.Label.REPEATED, messageType=ESLocationDetail.class, tag=3)
  public final List<ESLocationDetail> location;
  @ProtoField(label=Message.Label.REQUIRED, tag=1, type=Message.Datatype.STRING)
  public final String oid;
  
  public ESRealTimeInfoReq(String oid, ESJourneyFeeInfo fee_info, List<ESLocationDetail> location)
  {
    this.oid = oid;
    this.fee_info = fee_info;
    this.location = immutableCopyOf(location);
  }
  
  private ESRealTimeInfoReq(Builder builder)
  {
    this(builder.oid, builder.fee_info, builder.location);
    setBuilder(builder);
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof ESRealTimeInfoReq)) {
      return false;
    }
    ESRealTimeInfoReq req = (ESRealTimeInfoReq)other;
    return (equals(this.oid, req.oid)) && (equals(this.fee_info, req.fee_info)) && (equals(this.location, req.location));
  }
  
  @Override
  public int hashCode()
  {
    // computed once, then cached in the inherited hashCode field
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.oid != null ? this.oid.hashCode() : 0;
      result = result * 37 + (this.fee_info != null ? this.fee_info.hashCode() : 0);
      // a missing repeated field contributes 1
      result = result * 37 + (this.location != null ? this.location.hashCode() : 1);
      this.hashCode = result;
    }
    return result;
  }
  
  public static final class Builder
    extends Message.Builder<ESRealTimeInfoReq>
  {
    public ESJourneyFeeInfo fee_info;
    public List<ESLocationDetail> location;
    public String oid;
    
    public Builder() {}
    
    public Builder(ESRealTimeInfoReq message)
    {
      super(message);
      if (message == null) {
        return;
      }
      this.oid = message.oid;
      this.fee_info = message.fee_info;
      this.location = ESRealTimeInfoReq.copyOf(message.location);
    }
    
    @Override
    public ESRealTimeInfoReq build()
    {
      checkRequiredFields();
      return new ESRealTimeInfoReq(this);
    }
    
    public Builder fee_info(ESJourneyFeeInfo fee_info)
    {
      this.fee_info = fee_info;
      return this;
    }
    
    /**
     * The list is screened by checkForNulls when it is set, not at build(), so a list changed
     * after this call is not screened again.
     */
    public Builder location(List<ESLocationDetail> location)
    {
      this.location = checkForNulls(location);
      return this;
    }
    
    public Builder oid(String oid)
    {
      this.oid = oid;
      return this;
    }
  }
}
