/*
 * Defines an immutable Wire protobuf message with eleven fields, of which route_id, match_type and
 * push_text are REQUIRED. Values come in either through the public constructor or through the
 * nested Builder. The Builder's build() checks the REQUIRED fields and then passes itself to the
 * private constructor, which forwards each field and attaches the builder to the Message base.
 * equals and hashCode both walk the fields in tag order, and the hash is cached in the hashCode
 * field inherited from Message after the first computation.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BeatlesNormalRoutePushReq
  extends Message
{
  /**
   * These defaults are never applied by the constructors; unset fields stay null, and a caller
   * wanting a fallback must use these constants explicitly.
   */
  public static final String DEFAULT_ROUTE_ID = "";
  public static final Integer DEFAULT_MATCH_TYPE = Integer.valueOf(0);
  public static final String DEFAULT_ORDER_ID = "";
  public static final String DEFAULT_PASSENEGER_ROUTE_ID = "";
  public static final String DEFAULT_PUSH_TEXT = "";
  public static final String DEFAULT_HEAD_URL = "";
  public static final String DEFAULT_FROM_NAME = "";
  public static final String DEFAULT_TO_NAME = "";
  public static final String DEFAULT_SETUP_TIME_DESC = "";
  public static final Integer DEFAULT_RING_TYPE = Integer.valueOf(0);
  public static final Integer DEFAULT_DATE_ID = Integer.valueOf(0);
  /**
   * The REQUIRED fields are not all strings: match_type is a UINT32, so the builder check also
   * rejects a null Integer there.
   */
  @ProtoField(label=Message.Label.REQUIRED, tag=1, type=Message.Datatype.STRING)
  public final String route_id;
  @ProtoField(label=Message.Label.REQUIRED, tag=2, type=Message.Datatype.UINT32)
  public final Integer match_type;
  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public final String order_id;
  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public final String passeneger_route_id;
  @ProtoField(label=Message.Label.REQUIRED, tag=5, type=Message.Datatype.STRING)
  public final String push_text;
  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public final String head_url;
  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public final String from_name;
  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public final String to_name;
  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public final String setup_time_desc;
  /**
   * ring_type and date_id are UINT32 on the wire but stored in signed Integer, so values above
   * Integer.MAX_VALUE would appear negative.
   */
  @ProtoField(tag=10, type=Message.Datatype.UINT32)
  public final Integer ring_type;
  @ProtoField(tag=11, type=Message.Datatype.UINT32)
  public final Integer date_id;
  
  /**
   * Stores every argument as given with no null or range checks, so only the Builder path enforces
   * the REQUIRED fields.
   */
  public BeatlesNormalRoutePushReq(String route_id, Integer match_type, String order_id, String passeneger_route_id, String push_text, String head_url, String from_name, String to_name, String setup_time_desc, Integer ring_type, Integer date_id)
  {
    this.route_id = route_id;
    this.match_type = match_type;
    this.order_id = order_id;
    this.passeneger_route_id = passeneger_route_id;
    this.push_text = push_text;
    this.head_url = head_url;
    this.from_name = from_name;
    this.to_name = to_name;
    this.setup_time_desc = setup_time_desc;
    this.ring_type = ring_type;
    this.date_id = date_id;
    // Never runs; keeps a reference to the hot-patch class
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {}
    }
  }
  
  private BeatlesNormalRoutePushReq(Builder builder)
  {
    // Arguments follow the public constructor's order, not the builder's field declaration order;
    // most are String, so a swapped pair would still compile.
    this(builder.route_id, builder.match_type, builder.order_id, builder.passeneger_route_id, builder.push_text, builder.head_url, builder.from_name, builder.to_name, builder.setup_time_desc, builder.ring_type, builder.date_id);
    setBuilder(builder);
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof BeatlesNormalRoutePushReq)) {
      return false;
    }
    BeatlesNormalRoutePushReq req = (BeatlesNormalRoutePushReq)other;
    // All eleven fields are compared in tag order with Message's null-tolerant equals, stopping at
    // the first difference; since the class is final, instanceof admits only this type.
    return (equals(this.route_id, req.route_id)) && (equals(this.match_type, req.match_type)) && (equals(this.order_id, req.order_id)) && (equals(this.passeneger_route_id, req.passeneger_route_id)) && (equals(this.push_text, req.push_text)) && (equals(this.head_url, req.head_url)) && (equals(this.from_name, req.from_name)) && (equals(this.to_name, req.to_name)) && (equals(this.setup_time_desc, req.setup_time_desc)) && (equals(this.ring_type, req.ring_type)) && (equals(this.date_id, req.date_id));
  }
  
  public int hashCode()
  {
    // Zero doubles as "not computed"; a message with every field null hashes to 0 and is
    // recomputed on each call.
    int result = this.hashCode;
    if (result != 0) {
      return result;
    }
    int routeIdHash;
    if (this.route_id != null)
      routeIdHash = this.route_id.hashCode();
    else
      routeIdHash = 0;

    int matchTypeHash;
    if (this.match_type != null)
      matchTypeHash = this.match_type.hashCode();
    else
      matchTypeHash = 0;

    int orderIdHash;
    if (this.order_id != null)
      orderIdHash = this.order_id.hashCode();
    else
      orderIdHash = 0;

    int passengerRouteIdHash;
    if (this.passeneger_route_id != null)
      passengerRouteIdHash = this.passeneger_route_id.hashCode();
    else
      passengerRouteIdHash = 0;

    int pushTextHash;
    if (this.push_text != null)
      pushTextHash = this.push_text.hashCode();
    else
      pushTextHash = 0;

    int headUrlHash;
    if (this.head_url != null)
      headUrlHash = this.head_url.hashCode();
    else
      headUrlHash = 0;

    int fromNameHash;
    if (this.from_name != null)
      fromNameHash = this.from_name.hashCode();
    else
      fromNameHash = 0;

    int toNameHash;
    if (this.to_name != null)
      toNameHash = this.to_name.hashCode();
    else
      toNameHash = 0;

    int setupTimeDescHash;
    if (this.setup_time_desc != null)
      setupTimeDescHash = this.setup_time_desc.hashCode();
    else
      setupTimeDescHash = 0;

    int ringTypeHash;
    if (this.ring_type != null)
      ringTypeHash = this.ring_type.hashCode();
    else
      ringTypeHash = 0;

    int dateIdHash;
    if (this.date_id != null)
      dateIdHash = this.date_id.hashCode();
    else
      dateIdHash = 0;

    // Fields are folded in tag order, multiplying by 37 each time. Example: only ring_type = 2 set
    // gives 2*37 + 0 = 74, because date_id is the one field after it; with more fields set, int
    // overflow wraps silently.
    result = (((((((((routeIdHash * 37 + matchTypeHash) * 37 + orderIdHash) * 37 + passengerRouteIdHash) * 37 + pushTextHash) * 37 + headUrlHash) * 37 + fromNameHash) * 37 + toNameHash) * 37 + setupTimeDescHash) * 37 + ringTypeHash) * 37 + dateIdHash;
    this.hashCode = result;
    return result;
  }
  
  /**
   * The builder declares its fields in a different order from the message; this has no effect,
   * because every copy and setter works by field name.
   */
  public static final class Builder
    extends Message.Builder<BeatlesNormalRoutePushReq>
  {
    public String order_id;
    public String head_url;
    public Integer date_id;
    public String to_name;
    public String push_text;
    public String route_id;
    public Integer match_type;
    public String passeneger_route_id;
    public Integer ring_type;
    public String from_name;
    public String setup_time_desc;
    
    /**
     * A new builder starts with all fields null, so route_id, match_type and push_text must be set
     * before build().
     */
    public Builder()
    {
      if (Boolean.FALSE) {
        try {
          System.out.println(Hack.class);
        } catch (Throwable e) {}
      }
    }
    
    /**
     * Copies every field from an existing message so a changed copy can be built; a null message
     * leaves the builder empty.
     */
    public Builder(BeatlesNormalRoutePushReq req)
    {
      super(req);
      if (req == null) {
        return;
      }
      this.route_id = req.route_id;
      this.match_type = req.match_type;
      this.order_id = req.order_id;
      this.passeneger_route_id = req.passeneger_route_id;
      this.push_text = req.push_text;
      this.head_url = req.head_url;
      this.from_name = req.from_name;
      this.to_name = req.to_name;
      this.setup_time_desc = req.setup_time_desc;
      this.ring_type = req.ring_type;
      this.date_id = req.date_id;
    }
    
    /**
     * Each setter stores its argument, null included, and returns this for chaining; a null given
     * to a REQUIRED field makes build() fail.
     */
    public Builder route_id(String route_id)
    {
      this.route_id = route_id;
      return this;
    }
    
    public Builder match_type(Integer match_type)
    {
      this.match_type = match_type;
      return this;
    }
    
    public Builder order_id(String order_id)
    {
      this.order_id = order_id;
      return this;
    }
    
    public Builder passeneger_route_id(String passeneger_route_id)
    {
      this.passeneger_route_id = passeneger_route_id;
      return this;
    }
    
    public Builder push_text(String push_text)
    {
      this.push_text = push_text;
      return this;
    }
    
    public Builder head_url(String head_url)
    {
      this.head_url = head_url;
      return this;
    }
    
    public Builder from_name(String from_name)
    {
      this.from_name = from_name;
      return this;
    }
    
    public Builder to_name(String to_name)
    {
      this.to_name = to_name;
      return this;
    }
    
    public Builder setup_time_desc(String setup_time_desc)
    {
      this.setup_time_desc = setup_time_desc;
      return this;
    }
    
    public Builder ring_type(Integer ring_type)
    {
      this.ring_type = ring_type;
      return this;
    }
    
    public Builder date_id(Integer date_id)
    {
      this.date_id = date_id;
      return this;
    }
    
    public BeatlesNormalRoutePushReq build()
    {
      // Wire's check throws if route_id, match_type or push_text is null, so only complete
      // builders reach the private constructor.
      checkRequiredFields();
      return new BeatlesNormalRoutePushReq(this);
    }
  }
}
