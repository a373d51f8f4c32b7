/*
 * Carries one order status change pushed to the driver as an immutable Wire protobuf message with
 * three required fields (oid, status, index) and seven optional ones. The nested Builder collects
 * values through chained setters. Its build rejects a missing required field before the private
 * constructor copies the builder's values into the final fields. equals compares all ten fields in
 * tag order, and hashCode folds them with multiplier 37, caching the result in the inherited
 * field.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Datatype.UINT32;
import static com.squareup.wire.Message.Datatype.UINT64;
import static com.squareup.wire.Message.Label.REQUIRED;

//订单状态改变请求
public final class GovDriverOrderStatusChangeReq extends Message {

  public static final String DEFAULT_OID = "";
  /**
   * Zero or empty defaults per field; nothing here applies them, so an unset optional field stays
   * null rather than 0.
   */
  public static final Integer DEFAULT_STATUS = 0;
  public static final Integer DEFAULT_INDEX = 0;
  public static final Long DEFAULT_TIME = 0L;
  public static final String DEFAULT_DEPART = "";
  public static final Integer DEFAULT_COMBOTIME = 0;
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_PHONE = "";
  public static final String DEFAULT_MSG = "";
  public static final String DEFAULT_TITLE = "";

  /**
   * 订单ID，uuid
   */
  @ProtoField(tag = 1, type = STRING, label = REQUIRED)
  public final String oid;

  /**
   * 订单状态
   */
  @ProtoField(tag = 2, type = INT32, label = REQUIRED)
  public final Integer status;

  /**
   * 订单状态排序，递增
   */
  @ProtoField(tag = 3, type = UINT32, label = REQUIRED)
  public final Integer index;

  /**
   * 改变状态时间
   */
  @ProtoField(tag = 4, type = UINT64)
  public final Long time;

  /**
   * 出发时间
   */
  @ProtoField(tag = 5, type = STRING)
  public final String depart;

  /**
   * 组合出发时间
   */
  @ProtoField(tag = 6, type = UINT32)
  public final Integer combotime;

  /**
   * 乘客名
   */
  @ProtoField(tag = 7, type = STRING)
  public final String name;

  /**
   * 乘客电话
   */
  @ProtoField(tag = 8, type = STRING)
  public final String phone;

  /**
   * 消息内容
   */
  @ProtoField(tag = 9, type = STRING)
  public final String msg;

  /**
   * 提示标题
   */
  @ProtoField(tag = 10, type = STRING)
  public final String title;

  /**
   * Takes every field positionally in tag order and runs no required-field check; several
   * neighbouring parameters share a type, so swapping status and index, or name and phone, still
   * compiles.
   */
  public GovDriverOrderStatusChangeReq(String oid, Integer status, Integer index, Long time,
      String depart, Integer combotime, String name, String phone, String msg, String title) {
    this.oid = oid;
    this.status = status;
    this.index = index;
    this.time = time;
    this.depart = depart;
    this.combotime = combotime;
    this.name = name;
    this.phone = phone;
    this.msg = msg;
    this.title = title;
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {
      }
    }
  }

  /**
   * Passes the builder's fields in the same order as the public constructor, then gives the
   * builder to the Message base.
   */
  private GovDriverOrderStatusChangeReq(Builder builder) {
    this(builder.oid, builder.status, builder.index, builder.time, builder.depart, builder.combotime,
        builder.name, builder.phone, builder.msg, builder.title);
    setBuilder(builder);
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GovDriverOrderStatusChangeReq)) return false;
    GovDriverOrderStatusChangeReq o2 = (GovDriverOrderStatusChangeReq) o;
    return equals(oid, o2.oid)
        && equals(status, o2.status)
        && equals(index, o2.index)
        && equals(time, o2.time)
        && equals(depart, o2.depart)
        && equals(combotime, o2.combotime)
        && equals(name, o2.name)
        && equals(phone, o2.phone)
        && equals(msg, o2.msg)
        && equals(title, o2.title);
  }

  /**
   * Each step multiplies by 37 and adds the next field's hash, with null counting as 0 and int
   * overflow wrapping. For example, oid null, status 2 and index 1 give (0*37+2)*37+1 = 75, which
   * is then multiplied by 37 once for each of the seven remaining null fields. A result of exactly
   * 0 is never cached and is recomputed on each call.
   */
  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = oid != null ? oid.hashCode() : 0;
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (index != null ? index.hashCode() : 0);
      result = result * 37 + (time != null ? time.hashCode() : 0);
      result = result * 37 + (depart != null ? depart.hashCode() : 0);
      result = result * 37 + (combotime != null ? combotime.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (phone != null ? phone.hashCode() : 0);
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Staging object with public, mutable fields; any field may be set or cleared before build, and
   * each build call creates a new message from the current values.
   */
  public static final class Builder extends Message.Builder<GovDriverOrderStatusChangeReq> {

    public String oid;
    public Integer status;
    public Integer index;
    public Long time;
    public String depart;
    public Integer combotime;
    public String name;
    public String phone;
    public String msg;
    public String title;

    public Builder() {
      if (Boolean.FALSE) {
        try {
          System.out.println(Hack.class);
        } catch (Throwable e) {
        }
      }
    }

    /**
     * Copies every field from an existing message so a caller can change a few and build again;
     * with a null message it returns right after the super call, leaving all fields null.
     */
    public Builder(GovDriverOrderStatusChangeReq message) {
      super(message);
      if (message == null) return;
      this.oid = message.oid;
      this.status = message.status;
      this.index = message.index;
      this.time = message.time;
      this.depart = message.depart;
      this.combotime = message.combotime;
      this.name = message.name;
      this.phone = message.phone;
      this.msg = message.msg;
      this.title = message.title;
    }

    /**
     * 订单ID，uuid
     */
    public Builder oid(String oid) {
      this.oid = oid;
      return this;
    }

    /**
     * 订单状态
     */
    public Builder status(Integer status) {
      this.status = status;
      return this;
    }

    /**
     * 订单状态排序，递增
     */
    public Builder index(Integer index) {
      // Sent as UINT32 but held in a signed Integer, so a value above Integer.MAX_VALUE appears
      // negative here.
      this.index = index;
      return this;
    }

    /**
     * 改变状态时间
     */
    public Builder time(Long time) {
      // Sent as UINT64 but held in a signed Long, so values above Long.MAX_VALUE appear negative.
      this.time = time;
      return this;
    }

    /**
     * 出发时间
     */
    public Builder depart(String depart) {
      this.depart = depart;
      return this;
    }

    /**
     * 组合出发时间
     */
    public Builder combotime(Integer combotime) {
      this.combotime = combotime;
      return this;
    }

    /**
     * 乘客名
     */
    public Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * 乘客电话
     */
    public Builder phone(String phone) {
      this.phone = phone;
      return this;
    }

    /**
     * 消息内容
     */
    public Builder msg(String msg) {
      this.msg = msg;
      return this;
    }

    /**
     * 提示标题
     */
    public Builder title(String title) {
      this.title = title;
      return this;
    }

    /**
     * Fails if oid, status or index is null; the other seven fields may stay unset.
     */
    @Override public GovDriverOrderStatusChangeReq build() {
      checkRequiredFields();
      return new GovDriverOrderStatusChangeReq(this);
    }
  }
}
