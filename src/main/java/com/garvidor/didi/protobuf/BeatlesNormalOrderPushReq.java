/*
 * Defines an immutable Wire protobuf message with thirteen string and integer fields, three of
 * them REQUIRED. Values reach the final fields either through the public constructor or through
 * the nested Builder. The Builder's build() checks the REQUIRED fields and then passes itself to
 * the private constructor, which copies every field and attaches the builder to the Message base.
 * equals and hashCode cover all thirteen fields, and the hash is cached in the hashCode field
 * inherited from Message once it is computed.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BeatlesNormalOrderPushReq extends Message
{
  /**
   * None of these defaults is substituted by the constructors; a field that was never set stays
   * null, so readers that want a fallback must apply these constants themselves.
   */
  public static final String DEFAULT_ORDER_ID = "";
  public static final String DEFAULT_ROUTE_ID = "";
  public static final String DEFAULT_PUSH_TEXT = "";
  public static final String DEFAULT_HEAD_URL = "";
  public static final String DEFAULT_FROM_NAME = "";
  public static final String DEFAULT_TO_NAME = "";
  public static final String DEFAULT_EXTRA_INFO = "";
  public static final String DEFAULT_SETUP_TIME_DESC = "";
  public static final Integer DEFAULT_ORDER_TYPE = Integer.valueOf(0);
  public static final Integer DEFAULT_RING_TYPE = Integer.valueOf(0);
  public static final Integer DEFAULT_DATE_ID = Integer.valueOf(0);
  public static final String DEFAULT_SCENE_MSG = "";
  public static final String DEFAULT_JSON_EXTRA = "";

  /**
   * order_id, route_id and push_text are the three REQUIRED fields; build() refuses a builder
   * where any of them is null, but the public constructor does not check them.
   */
  @ProtoField(tag=1, type= Message.Datatype.STRING, label=Message.Label.REQUIRED)
  public final String order_id;

  @ProtoField(tag=2, type= Message.Datatype.STRING, label=Message.Label.REQUIRED)
  public final String route_id;

  @ProtoField(tag=3, type= Message.Datatype.STRING, label=Message.Label.REQUIRED)
  public final String push_text;

  @ProtoField(tag=4, type= Message.Datatype.STRING)
  public final String head_url;

  @ProtoField(tag=5, type= Message.Datatype.STRING)
  public final String from_name;

  @ProtoField(tag=6, type= Message.Datatype.STRING)
  public final String to_name;

  @ProtoField(tag=7, type= Message.Datatype.STRING)
  public final String extra_info;

  @ProtoField(tag=8, type= Message.Datatype.STRING)
  public final String setup_time_desc;

  /**
   * order_type, ring_type and date_id are UINT32 on the wire but held in signed Integer, so values
   * above Integer.MAX_VALUE would read back as negative.
   */
  @ProtoField(tag=9, type= Message.Datatype.UINT32)
  public final Integer order_type;

  @ProtoField(tag=10, type= Message.Datatype.UINT32)
  public final Integer ring_type;

  @ProtoField(tag=11, type= Message.Datatype.UINT32)
  public final Integer date_id;

  @ProtoField(tag=12, type= Message.Datatype.STRING)
  public final String scene_msg;

  @ProtoField(tag=13, type= Message.Datatype.STRING)
  public final String json_extra;

  /**
   * Assigns all thirteen fields in tag order with no null checks, so a message built this way can
   * lack the REQUIRED strings that build() would demand.
   */
  public BeatlesNormalOrderPushReq(String order_id, String route_id, String push_text, String head_url, String from_name, String to_name, String extra_info, String setup_time_desc, Integer order_type, Integer ring_type, Integer date_id, String scene_msg, String json_extra)
  {
    this.order_id = order_id;
    this.route_id = route_id;
    this.push_text = push_text;
    this.head_url = head_url;
    this.from_name = from_name;
    this.to_name = to_name;
    this.extra_info = extra_info;
    this.setup_time_desc = setup_time_desc;
    this.order_type = order_type;
    this.ring_type = ring_type;
    this.date_id = date_id;
    this.scene_msg = scene_msg;
    this.json_extra = json_extra;
    // Never runs; keeps a reference to the hot-patch class
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {}
    }
  }

  /**
   * Argument order must match the public constructor's parameter list exactly; several
   * neighbouring parameters are all String, so a swap would compile and silently put values in the
   * wrong fields.
   */
  private BeatlesNormalOrderPushReq(Builder builder)
  {
    this(builder.order_id, builder.route_id, builder.push_text, builder.head_url, builder.from_name, builder.to_name, builder.extra_info, builder.setup_time_desc, builder.order_type, builder.ring_type, builder.date_id, builder.scene_msg, builder.json_extra);
    setBuilder(builder);
  }

  public boolean equals(Object other)
  {
    if (other == this) return true;
    if (!(other instanceof BeatlesNormalOrderPushReq)) {
      return false;
    }
    BeatlesNormalOrderPushReq req = (BeatlesNormalOrderPushReq)other;
    // Fields are compared in tag order and the chain stops at the first mismatch; Message's
    // two-argument equals treats two nulls as equal.
    return (equals(this.order_id, req.order_id)) && (equals(this.route_id, req.route_id)) && (equals(this.push_text, req.push_text)) && (equals(this.head_url, req.head_url)) && (equals(this.from_name, req.from_name)) && (equals(this.to_name, req.to_name)) && (equals(this.extra_info, req.extra_info)) && (equals(this.setup_time_desc, req.setup_time_desc)) && (equals(this.order_type, req.order_type)) && (equals(this.ring_type, req.ring_type)) && (equals(this.date_id, req.date_id)) && (equals(this.scene_msg, req.scene_msg)) && (equals(this.json_extra, req.json_extra));
  }
  public int hashCode() {
    // A cached 0 means not yet computed; a message whose fields are all null hashes to 0, so that
    // case never stays cached and is recomputed on each call.
    int result = this.hashCode;
    if (result != 0) {
      return result;
    }
    int orderIdHash;
    if (this.order_id != null)
      orderIdHash = this.order_id.hashCode();
    else
      orderIdHash = 0;

    int routeIdHash;
    if (this.route_id != null)
      routeIdHash = this.route_id.hashCode();
    else
      routeIdHash = 0;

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

    int extraInfoHash;
    if (this.extra_info != null)
      extraInfoHash = this.extra_info.hashCode();
    else
      extraInfoHash = 0;

    int setupTimeDescHash;
    if (this.setup_time_desc != null)
      setupTimeDescHash = this.setup_time_desc.hashCode();
    else
      setupTimeDescHash = 0;

    int orderTypeHash;
    if (this.order_type != null)
      orderTypeHash = this.order_type.hashCode();
    else
      orderTypeHash = 0;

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

    int sceneMsgHash;
    if (this.scene_msg != null)
      sceneMsgHash = this.scene_msg.hashCode();
    else
      sceneMsgHash = 0;

    int jsonExtraHash;
    if (this.json_extra != null)
      jsonExtraHash = this.json_extra.hashCode();
    else
      jsonExtraHash = 0;

    // Each step multiplies the running value by 37 and adds the next field's hash in tag order.
    // Example: only date_id = 5 set gives 5*37 = 185 after scene_msg and 185*37 = 6845 after
    // json_extra; with more fields set the int overflows and wraps.
    result = (((((((((((orderIdHash * 37 + routeIdHash) * 37 + pushTextHash) * 37 + headUrlHash) * 37 + fromNameHash) * 37 + toNameHash) * 37 + extraInfoHash) * 37 + setupTimeDescHash) * 37 + orderTypeHash) * 37 + ringTypeHash) * 37 + dateIdHash) * 37 + sceneMsgHash) * 37 + jsonExtraHash;

    this.hashCode = result;

    return result;
  }

  /**
   * Mutable, chainable holder whose public fields mirror the message; setters store and return
   * this, and no checking happens until build().
   */
  public static final class Builder extends Message.Builder<BeatlesNormalOrderPushReq>
  {
    public String order_id;
    public String route_id;
    public String push_text;
    public String head_url;
    public String from_name;
    public String to_name;
    public String extra_info;
    public String setup_time_desc;
    public Integer order_type;
    public Integer ring_type;
    public Integer date_id;
    public String scene_msg;
    public String json_extra;

    /**
     * A fresh builder starts with every field null, including the three REQUIRED ones, so each
     * must be set before build() succeeds.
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
     * Copies every field from an existing message so a changed copy can be built; with a null
     * message the builder stays empty.
     */
    public Builder(BeatlesNormalOrderPushReq req)
    {
      super(req);
      if (req == null) return;
      this.order_id = req.order_id;
      this.route_id = req.route_id;
      this.push_text = req.push_text;
      this.head_url = req.head_url;
      this.from_name = req.from_name;
      this.to_name = req.to_name;
      this.extra_info = req.extra_info;
      this.setup_time_desc = req.setup_time_desc;
      this.order_type = req.order_type;
      this.ring_type = req.ring_type;
      this.date_id = req.date_id;
      this.scene_msg = req.scene_msg;
      this.json_extra = req.json_extra;
    }

    /**
     * Setters accept null, which clears a value set earlier; clearing a REQUIRED field makes the
     * next build() fail.
     */
    public Builder order_id(String order_id)
    {
      this.order_id = order_id;
      return this;
    }

    public Builder route_id(String route_id) {
      this.route_id = route_id;
      return this;
    }

    public Builder push_text(String push_text) {
      this.push_text = push_text;
      return this;
    }

    public Builder head_url(String head_url) {
      this.head_url = head_url;
      return this;
    }

    public Builder from_name(String from_name) {
      this.from_name = from_name;
      return this;
    }

    public Builder to_name(String to_name) {
      this.to_name = to_name;
      return this;
    }

    public Builder extra_info(String extra_info) {
      this.extra_info = extra_info;
      return this;
    }

    public Builder setup_time_desc(String setup_time_desc) {
      this.setup_time_desc = setup_time_desc;
      return this;
    }

    public Builder order_type(Integer order_type) {
      this.order_type = order_type;
      return this;
    }

    public Builder ring_type(Integer ring_type) {
      this.ring_type = ring_type;
      return this;
    }

    public Builder date_id(Integer date_id) {
      this.date_id = date_id;
      return this;
    }

    public Builder scene_msg(String scene_msg) {
      this.scene_msg = scene_msg;
      return this;
    }

    public Builder json_extra(String json_extra) {
      this.json_extra = json_extra;
      return this;
    }

    public BeatlesNormalOrderPushReq build() {
      // Wire's check throws when order_id, route_id or push_text is null, so the private
      // constructor only ever sees builders where those three are set.
      checkRequiredFields();
      return new BeatlesNormalOrderPushReq(this);
    }
  }
}
