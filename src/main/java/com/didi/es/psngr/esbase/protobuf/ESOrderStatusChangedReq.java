/*
 * Holds an immutable protobuf message, read and written through the Wire runtime, that reports a
 * change in an order's status. The order id and status code are required. The other fields are
 * optional: driver info and location, display texts, distance and times, share info, and a
 * follow-on order id. Values are gathered in the nested Builder, whose build() checks the required
 * fields and passes itself to the private constructor, which assigns every field and then calls
 * setBuilder. equals and hashCode compare and mix all fourteen fields, and the hash is cached in
 * the inherited hashCode field after first use.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESOrderStatusChangedReq
  extends Message
{
  /**
   * These defaults are never substituted by the constructors, so a field left unset in the builder
   * stays null in the message.
   */
  public static final String DEFAULT_DEPART_TIME = "";
  public static final Integer DEFAULT_DISTANCE = Integer.valueOf(0);
  public static final String DEFAULT_MSG = "";
  public static final String DEFAULT_MSG_BANNER = "";
  public static final String DEFAULT_NEXT_ORDER_ID = "";
  public static final String DEFAULT_OID = "";
  public static final Integer DEFAULT_SHOW_DRIVER_INFO_TIME = Integer.valueOf(0);
  public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
  public static final String DEFAULT_TIPS_INFO = "";
  public static final String DEFAULT_TITLE = "";
  /**
   * Unlike the other defaults, this one is assigned in the static block below, to the same zero.
   */
  public static final Integer DEFAULT_WAIT_TIME;
  /**
   * Fields are declared alphabetically, but each ProtoField tag fixes the field's identity on the
   * wire. The tags run 1 to 14, and renumbering one would make already-encoded messages decode
   * into the wrong field.
   */
  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public final String depart_time;
  /**
   * UINT32 on the wire is held in a signed Integer, so values above 2147483647 come back negative
   * here. The same holds for wait_time and show_driver_info_time.
   */
  @ProtoField(tag=7, type=Message.Datatype.UINT32)
  public final Integer distance;
  /**
   * Nested message, so equals and hashCode below defer to its own equals and hashCode.
   */
  @ProtoField(tag=3)
  public final ESDriverInfo driver_info;
  @ProtoField(tag=6)
  public final ESLocationDetail driver_location;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public final String msg;
  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public final String msg_banner;
  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public final String next_order_id;
  /**
   * REQUIRED together with status: Builder.build() rejects a builder in which either one is still
   * null.
   */
  @ProtoField(label=Message.Label.REQUIRED, tag=1, type=Message.Datatype.STRING)
  public final String oid;
  @ProtoField(tag=10)
  public final ESShareInfo share_info;
  @ProtoField(tag=13, type=Message.Datatype.UINT32)
  public final Integer show_driver_info_time;
  @ProtoField(label=Message.Label.REQUIRED, tag=2, type=Message.Datatype.INT32)
  public final Integer status;
  @ProtoField(tag=14, type=Message.Datatype.STRING)
  public final String tips_info;
  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public final String title;
  @ProtoField(tag=8, type=Message.Datatype.UINT32)
  public final Integer wait_time;
  
  static
  {
    DEFAULT_WAIT_TIME = Integer.valueOf(0);
  }
  
  /**
   * Parameters follow tag order (oid is tag 1, tips_info is tag 14), not the alphabetical field
   * order. Several neighbours share a type, such as msg and title, so swapped arguments compile
   * silently. This public constructor performs no required-field check.
   */
  public ESOrderStatusChangedReq(String oid, Integer status, ESDriverInfo driver_info, String msg, String title, ESLocationDetail driver_location, Integer distance, Integer wait_time, String msg_banner, ESShareInfo share_info, String next_order_id, String depart_time, Integer show_driver_info_time, String tips_info)
  {
    this.oid = oid;
    this.status = status;
    this.driver_info = driver_info;
    this.msg = msg;
    this.title = title;
    this.driver_location = driver_location;
    this.distance = distance;
    this.wait_time = wait_time;
    this.msg_banner = msg_banner;
    this.share_info = share_info;
    this.next_order_id = next_order_id;
    this.depart_time = depart_time;
    this.show_driver_info_time = show_driver_info_time;
    this.tips_info = tips_info;
  }
  
  /**
   * Reached only from Builder.build(), after the required fields have passed. setBuilder runs only
   * once every field is assigned, handing the builder to the Message base.
   */
  private ESOrderStatusChangedReq(Builder builder)
  {
    this(builder.oid, builder.status, builder.driver_info, builder.msg, builder.title, builder.driver_location, builder.distance, builder.wait_time, builder.msg_banner, builder.share_info, builder.next_order_id, builder.depart_time, builder.show_driver_info_time, builder.tips_info);
    setBuilder(builder);
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof ESOrderStatusChangedReq)) {
      return false;
    }
    ESOrderStatusChangedReq req = (ESOrderStatusChangedReq)other;
    // All fourteen fields must match, checked in tag order, and the chain stops at the first
    // mismatch.
    return (equals(this.oid, req.oid)) && (equals(this.status, req.status)) && (equals(this.driver_info, req.driver_info)) && (equals(this.msg, req.msg)) && (equals(this.title, req.title)) && (equals(this.driver_location, req.driver_location)) && (equals(this.distance, req.distance)) && (equals(this.wait_time, req.wait_time)) && (equals(this.msg_banner, req.msg_banner)) && (equals(this.share_info, req.share_info)) && (equals(this.next_order_id, req.next_order_id)) && (equals(this.depart_time, req.depart_time)) && (equals(this.show_driver_info_time, req.show_driver_info_time)) && (equals(this.tips_info, req.tips_info));
  }
  
  @Override
  public int hashCode()
  {
    // computed once, then cached in the inherited hashCode field
    int result = this.hashCode;
    // Zero marks "not yet computed". A message whose fields all hash to 0, such as one with every
    // field null, is recomputed on each call, though the answer never changes.
    if (result == 0)
    {
      // Each step multiplies the running value by 37 before adding the next field, and a null
      // field adds 0. With only oid = "a" (hash 97) set and status null, the first two steps give
      // 97 × 37 + 0 = 3589, and later steps keep multiplying with int wraparound.
      result = this.oid != null ? this.oid.hashCode() : 0;
      result = result * 37 + (this.status != null ? this.status.hashCode() : 0);
      result = result * 37 + (this.driver_info != null ? this.driver_info.hashCode() : 0);
      result = result * 37 + (this.msg != null ? this.msg.hashCode() : 0);
      result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
      result = result * 37 + (this.driver_location != null ? this.driver_location.hashCode() : 0);
      result = result * 37 + (this.distance != null ? this.distance.hashCode() : 0);
      result = result * 37 + (this.wait_time != null ? this.wait_time.hashCode() : 0);
      result = result * 37 + (this.msg_banner != null ? this.msg_banner.hashCode() : 0);
      result = result * 37 + (this.share_info != null ? this.share_info.hashCode() : 0);
      result = result * 37 + (this.next_order_id != null ? this.next_order_id.hashCode() : 0);
      result = result * 37 + (this.depart_time != null ? this.depart_time.hashCode() : 0);
      result = result * 37 + (this.show_driver_info_time != null ? this.show_driver_info_time.hashCode() : 0);
      result = result * 37 + (this.tips_info != null ? this.tips_info.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  /**
   * Mutable collector for the fourteen values. Its public fields can be set directly or through
   * the chaining setters, and nothing is checked until build().
   */
  public static final class Builder
    extends Message.Builder<ESOrderStatusChangedReq>
  {
    public String depart_time;
    public Integer distance;
    public ESDriverInfo driver_info;
    public ESLocationDetail driver_location;
    public String msg;
    public String msg_banner;
    public String next_order_id;
    public String oid;
    public ESShareInfo share_info;
    public Integer show_driver_info_time;
    public Integer status;
    public String tips_info;
    public String title;
    public Integer wait_time;
    
    public Builder() {}
    
    /**
     * Starts from an existing message's values so that a few fields can be changed before building
     * a new message. A null message leaves every field null.
     */
    public Builder(ESOrderStatusChangedReq message)
    {
      super(message);
      if (message == null) {
        return;
      }
      this.oid = message.oid;
      this.status = message.status;
      this.driver_info = message.driver_info;
      this.msg = message.msg;
      this.title = message.title;
      this.driver_location = message.driver_location;
      this.distance = message.distance;
      this.wait_time = message.wait_time;
      this.msg_banner = message.msg_banner;
      this.share_info = message.share_info;
      this.next_order_id = message.next_order_id;
      this.depart_time = message.depart_time;
      this.show_driver_info_time = message.show_driver_info_time;
      this.tips_info = message.tips_info;
    }
    
    @Override
    public ESOrderStatusChangedReq build()
    {
      // Runs before construction, so a builder missing oid or status fails here and never reaches
      // the constructor.
      checkRequiredFields();
      return new ESOrderStatusChangedReq(this);
    }
    
    /**
     * Each setter stores its argument unchanged, null included, and returns this so calls can be
     * chained.
     */
    public Builder depart_time(String depart_time)
    {
      this.depart_time = depart_time;
      return this;
    }
    
    public Builder distance(Integer distance)
    {
      this.distance = distance;
      return this;
    }
    
    public Builder driver_info(ESDriverInfo driver_info)
    {
      this.driver_info = driver_info;
      return this;
    }
    
    public Builder driver_location(ESLocationDetail driver_location)
    {
      this.driver_location = driver_location;
      return this;
    }
    
    public Builder msg(String msg)
    {
      this.msg = msg;
      return this;
    }
    
    public Builder msg_banner(String msg_banner)
    {
      this.msg_banner = msg_banner;
      return this;
    }
    
    public Builder next_order_id(String next_order_id)
    {
      this.next_order_id = next_order_id;
      return this;
    }
    
    public Builder oid(String oid)
    {
      this.oid = oid;
      return this;
    }
    
    public Builder share_info(ESShareInfo share_info)
    {
      this.share_info = share_info;
      return this;
    }
    
    public Builder show_driver_info_time(Integer show_driver_info_time)
    {
      this.show_driver_info_time = show_driver_info_time;
      return this;
    }
    
    public Builder status(Integer status)
    {
      this.status = status;
      return this;
    }
    
    public Builder tips_info(String tips_info)
    {
      this.tips_info = tips_info;
      return this;
    }
    
    public Builder title(String title)
    {
      this.title = title;
      return this;
    }
    
    public Builder wait_time(Integer wait_time)
    {
      this.wait_time = wait_time;
      return this;
    }
  }
}
