/*
 * Holds the server's reply to a successful order placement, bound from JSON and passed between
 * Android components as a Parcelable. Besides the order id and its budget and detail links, it
 * carries prepayment data (a flag, the amount, the payment trade id and a trace id), an alert
 * block and a payment reminder. The parent's parcel state is written first and read first. The
 * fields after it follow one fixed order in writeToParcel and in the Parcel constructor, so the
 * two must change together.
 */
package com.didi.es.travel.core.order.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * Description 下单成功响应
 * <p>
 */
public class EMakeOrderModel extends BaseResult {

  private String orderId;

  private String budgetUrl;

  private String detailUrl;

  private String orderMark;

  private String reasonKey;

  /**
   * The only field here with an explicit JSON key; the alert object is read from
   * common_alert_info.
   */
  @SerializedName("common_alert_info")
  private EMakeOrderCommonAlertInfo alertInfo;

  private int type;

  private int isPrepayOrder;
  private String prePayment;// 预付金额
  private String outTradeId;// 支付单号
  private String pneworderTraceId;

  /**
   * name and alertInfo have getters but no setters, so after construction they change only through
   * JSON binding or the Parcel constructor.
   */
  private String name;
  private PayRemind payRemind;

  public int getIsPrepayOrder() {
    return isPrepayOrder;
  }

  public void setIsPrepayOrder(int isPrepayOrder) {
    this.isPrepayOrder = isPrepayOrder;
  }

  public String getPrePayment() {
    return prePayment;
  }

  public void setPrePayment(String prePayment) {
    this.prePayment = prePayment;
  }

  public String getOutTradeId() {
    return outTradeId;
  }

  public void setOutTradeId(String outTradeId) {
    this.outTradeId = outTradeId;
  }

  public String getPneworderTraceId() {
    return pneworderTraceId;
  }

  public void setPneworderTraceId(String pneworderTraceId) {
    this.pneworderTraceId = pneworderTraceId;
  }

  public String getName() {
    return name;
  }

  public PayRemind getPayRemind() {
    return payRemind;
  }

  public void setPayRemind(PayRemind payRemind) {
    this.payRemind = payRemind;
  }

  public String getOrderId() {
    return orderId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public String getReasonKey() {
    return reasonKey;
  }

  public void setReasonKey(String reasonKey) {
    this.reasonKey = reasonKey;
  }

  public String getBudgetUrl() {
    return budgetUrl;
  }

  public void setBudgetUrl(String budgetUrl) {
    this.budgetUrl = budgetUrl;
  }

  public String getOrderMark() {
    return orderMark;
  }

  public void setOrderMark(String orderMark) {
    this.orderMark = orderMark;
  }

  public String getDetailUrl() {
    return detailUrl;
  }

  public EMakeOrderCommonAlertInfo getAlertInfo() {
    return alertInfo;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setDetailUrl(String detailUrl) {
    this.detailUrl = detailUrl;
  }

  public EMakeOrderModel() {
  }

  @Override
  public String toString() {
    return "EMakeOrderModel{" +
        "orderId='" + orderId + '\'' +
        ", budgetUrl='" + budgetUrl + '\'' +
        ", detailUrl='" + detailUrl + '\'' +
        ", orderMark='" + orderMark + '\'' +
        ", reasonKey='" + reasonKey + '\'' +
        ", type=" + type +
        ", isPrepayOrder=" + isPrepayOrder +
        ", prePayment='" + prePayment + '\'' +
        ", outTradeId='" + outTradeId + '\'' +
        ", pneworderTraceId='" + pneworderTraceId + '\'' +
        ", name='" + name + '\'' +
        ", payRemind=" + payRemind +

        '}';
  }

  /**
   * Returns 0 because nothing written here is a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The parent's state goes first, and the Parcel constructor calls super(in) before its own
    // reads, because Parcel values are read back strictly by position.
    super.writeToParcel(dest, flags);
    dest.writeString(this.orderId);
    dest.writeString(this.budgetUrl);
    dest.writeString(this.detailUrl);
    dest.writeString(this.orderMark);
    dest.writeString(this.reasonKey);
    // writeParcelable also handles a null alertInfo by writing a null marker that readParcelable
    // turns back into null.
    dest.writeParcelable(this.alertInfo, flags);
    dest.writeInt(this.type);

    dest.writeInt(this.isPrepayOrder);
    dest.writeString(this.prePayment);
    dest.writeString(this.outTradeId);
    dest.writeString(this.pneworderTraceId);
    dest.writeString(this.name);
    dest.writeParcelable(this.payRemind, flags);
  }

  protected EMakeOrderModel(Parcel in) {
    super(in);
    this.orderId = in.readString();
    this.budgetUrl = in.readString();
    this.detailUrl = in.readString();
    this.orderMark = in.readString();
    this.reasonKey = in.readString();
    // The class loader of EMakeOrderCommonAlertInfo lets the parcel find the concrete class whose
    // name was stored with the object.
    this.alertInfo = in.readParcelable(EMakeOrderCommonAlertInfo.class.getClassLoader());
    this.type = in.readInt();

    // Reads resume in writeToParcel's order: isPrepayOrder, prePayment, outTradeId,
    // pneworderTraceId, name, payRemind. Adding a field to only one side shifts every later value.
    this.isPrepayOrder = in.readInt();
    this.prePayment = in.readString();
    this.outTradeId = in.readString();
    this.pneworderTraceId = in.readString();
    this.name = in.readString();
    this.payRemind = in.readParcelable(PayRemind.class.getClassLoader());
  }

  /**
   * Android looks up this static field by name to rebuild the object from a Parcel; newArray only
   * sizes an empty array.
   */
  public static final Parcelable.Creator<EMakeOrderModel> CREATOR = new Parcelable.Creator<EMakeOrderModel>() {
    @Override
    public EMakeOrderModel createFromParcel(Parcel source) {
      return new EMakeOrderModel(source);
    }

    @Override
    public EMakeOrderModel[] newArray(int size) {
      return new EMakeOrderModel[size];
    }
  };
}
