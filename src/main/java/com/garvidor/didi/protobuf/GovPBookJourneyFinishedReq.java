/*
 * Reports that a booked journey has finished as an immutable Wire protobuf message holding aid,
 * status, msg and a nested GovPBookJourneyFeeInfo, all four required. The nested Builder gathers
 * the values, and build checks that none is null before the private constructor copies them. The
 * fee message is held by reference, not copied. Equality and the cached hash reach into fee_info
 * through its own equals and hashCode.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REQUIRED;

//预约单行程完成请求
public final class GovPBookJourneyFinishedReq extends Message {

  public static final String DEFAULT_AID = "";
  public static final Integer DEFAULT_STATUS = 0;
  public static final String DEFAULT_MSG = "";

  //审批单ID
  @ProtoField(tag = 1, type = STRING, label = REQUIRED)
  public final String aid;

  //审批单状态OrderStatu
  @ProtoField(tag = 2, type = INT32, label = REQUIRED)
  public final Integer status;

  //具体信息，由预约单完结请求发出
  @ProtoField(tag = 3, label = REQUIRED)
  public final GovPBookJourneyFeeInfo fee_info;

  //错误原因
  @ProtoField(tag = 4, type = STRING, label = REQUIRED)
  public final String msg;

  /**
   * No required check runs here, so fee_info can be null; in that case the hash counts it as 0 and
   * equality needs the other side's fee_info to be null too.
   */
  public GovPBookJourneyFinishedReq(String aid, Integer status, GovPBookJourneyFeeInfo fee_info,
      String msg) {
    this.aid = aid;
    this.status = status;
    this.fee_info = fee_info;
    this.msg = msg;
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {
      }
    }
  }

  private GovPBookJourneyFinishedReq(Builder builder) {
    this(builder.aid, builder.status, builder.fee_info, builder.msg);
    setBuilder(builder);
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GovPBookJourneyFinishedReq)) return false;
    GovPBookJourneyFinishedReq o2 = (GovPBookJourneyFinishedReq) o;
    return equals(aid, o2.aid)
        && equals(status, o2.status)
        && equals(fee_info, o2.fee_info)
        && equals(msg, o2.msg);
  }

  /**
   * fee_info contributes its own cached hash; for example, aid null, status 3, fee_info null and
   * msg null gives ((0*37+3)*37)*37 = 4107.
   */
  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = aid != null ? aid.hashCode() : 0;
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (fee_info != null ? fee_info.hashCode() : 0);
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<GovPBookJourneyFinishedReq> {

    public String aid;
    public Integer status;
    public GovPBookJourneyFeeInfo fee_info;
    public String msg;

    public Builder() {
      if (Boolean.FALSE) {
        try {
          System.out.println(Hack.class);
        } catch (Throwable e) {
        }
      }
    }

    public Builder(GovPBookJourneyFinishedReq message) {
      super(message);
      if (message == null) return;
      this.aid = message.aid;
      this.status = message.status;
      this.fee_info = message.fee_info;
      this.msg = message.msg;
    }

    //审批单ID
    public Builder aid(String aid) {
      this.aid = aid;
      return this;
    }

    //审批单状态OrderStatu
    public Builder status(Integer status) {
      this.status = status;
      return this;
    }

    //具体信息，由预约单完结请求发出
    public Builder fee_info(GovPBookJourneyFeeInfo fee_info) {
      // Keeps a reference to the given fee message; its fields are final, so the stored figures
      // cannot change after this call.
      this.fee_info = fee_info;
      return this;
    }

    //错误原因
    public Builder msg(String msg) {
      this.msg = msg;
      return this;
    }

    /**
     * Fails if aid, status, fee_info or msg is null; a fee_info built through its own Builder has
     * already had its required fields checked there.
     */
    @Override public GovPBookJourneyFinishedReq build() {
      checkRequiredFields();
      return new GovPBookJourneyFinishedReq(this);
    }
  }
}
