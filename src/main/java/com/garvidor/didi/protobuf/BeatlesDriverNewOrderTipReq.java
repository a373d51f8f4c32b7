/*
 * Defines an immutable Wire protobuf message with five fields, one of them REQUIRED. It can be
 * created directly through the public constructor or through the nested Builder. The Builder
 * collects values with chainable setters, and its build() runs Wire's required-field check before
 * handing itself to the private constructor. equals compares all five fields, and hashCode
 * combines them and caches the result in the hashCode field inherited from Message.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BeatlesDriverNewOrderTipReq
  extends Message
{
  /**
   * These defaults are declared but never applied here: the constructor stores whatever it
   * receives, so an unset field stays null rather than taking these values.
   */
  public static final String DEFAULT_ROUTE_ID = "";
  public static final Integer DEFAULT_ORDER_LIST_TYPE = Integer.valueOf(0);
  public static final Integer DEFAULT_NEW_ORDER_CNT = Integer.valueOf(0);
  public static final Integer DEFAULT_DATE_ID = Integer.valueOf(0);
  public static final Integer DEFAULT_UPDATE_TIME = Integer.valueOf(0);
  /**
   * REQUIRED is enforced only on the Builder path; the public constructor accepts a null
   * order_list_type without complaint.
   */
  @ProtoField(label=Message.Label.REQUIRED, tag=1, type=Message.Datatype.UINT32)
  public final Integer order_list_type;
  /**
   * UINT32 values are held in a signed Integer, so a wire value above Integer.MAX_VALUE appears
   * here as a negative number.
   */
  @ProtoField(tag=2, type=Message.Datatype.UINT32)
  public final Integer new_order_cnt;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public final String route_id;
  @ProtoField(tag=4, type=Message.Datatype.UINT32)
  public final Integer date_id;
  @ProtoField(tag=5, type=Message.Datatype.UINT32)
  public final Integer update_time;
  
  public BeatlesDriverNewOrderTipReq(Integer order_list_type, Integer new_order_cnt, String route_id, Integer date_id, Integer update_time)
  {
    this.order_list_type = order_list_type;
    this.new_order_cnt = new_order_cnt;
    this.route_id = route_id;
    this.date_id = date_id;
    this.update_time = update_time;
    // Never runs; keeps a reference to the hot-patch class
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {}
    }
  }
  
  /**
   * Copies every builder field through the public constructor, then setBuilder passes the builder
   * to the inherited Message part; being private, this constructor is reached only from build().
   */
  private BeatlesDriverNewOrderTipReq(Builder builder)
  {
    this(builder.order_list_type, builder.new_order_cnt, builder.route_id, builder.date_id, builder.update_time);
    setBuilder(builder);
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof BeatlesDriverNewOrderTipReq)) {
      return false;
    }
    BeatlesDriverNewOrderTipReq req = (BeatlesDriverNewOrderTipReq)other;
    // Each pair goes through Message's two-argument equals, so two nulls match; because the class
    // is final, the instanceof test admits only this exact type.
    return (equals(this.order_list_type, req.order_list_type)) && (equals(this.new_order_cnt, req.new_order_cnt)) && (equals(this.route_id, req.route_id)) && (equals(this.date_id, req.date_id)) && (equals(this.update_time, req.update_time));
  }
  
  public int hashCode()
  {
    // A cached 0 means not yet computed; when every field is null the computed result is also 0,
    // so that case is recomputed on every call.
    int result = this.hashCode;
    if (result != 0) {
      return result;
    }
    int orderListTypeHash;
    if (this.order_list_type != null)
      orderListTypeHash = this.order_list_type.hashCode();
    else
      orderListTypeHash = 0;

    int newOrderCntHash;
    if (this.new_order_cnt != null)
      newOrderCntHash = this.new_order_cnt.hashCode();
    else
      newOrderCntHash = 0;

    int routeIdHash;
    if (this.route_id != null)
      routeIdHash = this.route_id.hashCode();
    else
      routeIdHash = 0;

    int dateIdHash;
    if (this.date_id != null)
      dateIdHash = this.date_id.hashCode();
    else
      dateIdHash = 0;

    int updateTimeHash;
    if (this.update_time != null)
      updateTimeHash = this.update_time.hashCode();
    else
      updateTimeHash = 0;

    // Example: order_list_type 1 with all other fields null gives 1*37^4 = 1874161; larger inputs
    // wrap silently in int arithmetic.
    result = (((orderListTypeHash * 37 + newOrderCntHash) * 37 + routeIdHash) * 37 + dateIdHash) * 37 + updateTimeHash;
    this.hashCode = result;
    return result;
  }
  
  /**
   * A mutable, chainable holder: each setter stores its value and returns this, and nothing is
   * validated until build().
   */
  public static final class Builder
    extends Message.Builder<BeatlesDriverNewOrderTipReq>
  {
    public Integer new_order_cnt;
    public Integer order_list_type;
    public Integer update_time;
    public Integer date_id;
    public String route_id;
    
    public Builder()
    {
      if (Boolean.FALSE) {
        try {
          System.out.println(Hack.class);
        } catch (Throwable e) {}
      }
    }
    
    /**
     * Seeds the builder from an existing message so a copy can be modified; a null message leaves
     * every field null.
     */
    public Builder(BeatlesDriverNewOrderTipReq req)
    {
      super(req);
      if (req == null) {
        return;
      }
      this.order_list_type = req.order_list_type;
      this.new_order_cnt = req.new_order_cnt;
      this.route_id = req.route_id;
      this.date_id = req.date_id;
      this.update_time = req.update_time;
    }
    
    public Builder order_list_type(Integer order_list_type)
    {
      this.order_list_type = order_list_type;
      return this;
    }
    
    public Builder new_order_cnt(Integer new_order_cnt)
    {
      this.new_order_cnt = new_order_cnt;
      return this;
    }
    
    public Builder route_id(String route_id)
    {
      this.route_id = route_id;
      return this;
    }
    
    public Builder date_id(Integer date_id)
    {
      this.date_id = date_id;
      return this;
    }
    
    public Builder update_time(Integer update_time)
    {
      this.update_time = update_time;
      return this;
    }
    
    public BeatlesDriverNewOrderTipReq build()
    {
      // Wire's check throws if order_list_type, the only REQUIRED field, is still null, so no
      // message is built in that case.
      checkRequiredFields();
      return new BeatlesDriverNewOrderTipReq(this);
    }
  }
}
