/*
 * Reports an approval form's outcome back from the passenger side as an immutable Wire protobuf
 * message whose five fields are all required. Callers build it through the nested Builder, whose
 * build rejects any null field before the private constructor copies the values. The public
 * constructor skips that check. Equality and the cached hash cover all five fields in tag order.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REQUIRED;

//乘客端审批单信息回传请求
public final class GovPApprovalStatusReq extends Message {

  /**
   * Empty or zero defaults; the constructors here never use them, so they never fill a missing
   * field.
   */
  public static final String DEFAULT_AID = "";
  public static final Integer DEFAULT_STATUS = 0;
  public static final Integer DEFAULT_TYPE = 0;
  public static final String DEFAULT_MSG = "";
  public static final String DEFAULT_SUBIDS = "";

  //审批单ID
  @ProtoField(tag = 1, type = STRING, label = REQUIRED)
  public final String aid;

  //审批单状态OrderStatu
  @ProtoField(tag = 2, type = INT32, label = REQUIRED)
  public final Integer status;

  //预约类型1实时预约2实时加预约3-组合实时预约4组合预约
  @ProtoField(tag = 3, type = INT32, label = REQUIRED)
  public final Integer type;

  //错误原因
  @ProtoField(tag = 4, type = STRING, label = REQUIRED)
  public final String msg;

  //子单ID，逗号分开
  @ProtoField(tag = 5, type = STRING, label = REQUIRED)
  public final String subids;

  /**
   * Assigns values as given; all five fields are required, yet no check runs here, so callers of
   * this constructor must supply non-null values themselves.
   */
  public GovPApprovalStatusReq(String aid, Integer status, Integer type, String msg,
      String subids) {
    this.aid = aid;
    this.status = status;
    this.type = type;
    this.msg = msg;
    this.subids = subids;
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable e) {
      }
    }
  }

  private GovPApprovalStatusReq(Builder builder) {
    this(builder.aid, builder.status, builder.type, builder.msg, builder.subids);
    setBuilder(builder);
  }

  /**
   * Equal only when all five fields match pairwise through the inherited two-argument helper.
   */
  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof GovPApprovalStatusReq)) return false;
    GovPApprovalStatusReq o2 = (GovPApprovalStatusReq) o;
    return equals(aid, o2.aid)
        && equals(status, o2.status)
        && equals(type, o2.type)
        && equals(msg, o2.msg)
        && equals(subids, o2.subids);
  }

  /**
   * Folds the fields with multiplier 37 and caches any nonzero result; for example, aid null,
   * status 1, type 2, msg and subids null gives ((0*37+1)*37+2)*37*37 = 53391.
   */
  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = aid != null ? aid.hashCode() : 0;
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      result = result * 37 + (subids != null ? subids.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<GovPApprovalStatusReq> {

    public String aid;
    public Integer status;
    public Integer type;
    public String msg;
    public String subids;

    public Builder() {
      if (Boolean.FALSE) {
        try {
          System.out.println(Hack.class);
        } catch (Throwable e) {
        }
      }
    }

    /**
     * Starts from an existing message so a single field can be changed before rebuilding; with a
     * null message, all fields stay null and build will then fail.
     */
    public Builder(GovPApprovalStatusReq message) {
      super(message);
      if (message == null) return;
      this.aid = message.aid;
      this.status = message.status;
      this.type = message.type;
      this.msg = message.msg;
      this.subids = message.subids;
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

    //预约类型1实时预约2实时加预约3-组合实时预约4组合预约
    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    //错误原因
    public Builder msg(String msg) {
      this.msg = msg;
      return this;
    }

    //子单ID，逗号分开
    public Builder subids(String subids) {
      // Taken as one string; nothing here splits the list or checks its contents.
      this.subids = subids;
      return this;
    }

    /**
     * Every field is required, so a builder with any null field fails here.
     */
    @Override public GovPApprovalStatusReq build() {
      checkRequiredFields();
      return new GovPApprovalStatusReq(this);
    }
  }
}
