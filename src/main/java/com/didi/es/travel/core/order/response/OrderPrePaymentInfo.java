/*
 * Wraps the four values of a prepaid order's service fee: the amount, the payment trade id, a
 * trace id and the order id, all as strings. They can be set one at a time or together with fill.
 * The object moves between Android components as a Parcelable that writes the parent's state
 * before its own four strings.
 */
package com.didi.es.travel.core.order.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

/**
 * Description 预付费订单服务费 包装类
 * <p>
 */
public class OrderPrePaymentInfo extends BaseResult {


  private String prePayment;
  private String outTradeId;
  private String pneworderTraceId;
  private String orderId;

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

  public String getOrderId() {
    return orderId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  /**
   * Overwrites all four fields in one call; a null argument clears that field and does not keep
   * the old value.
   */
  public void fill(String prePayment, String outTradeId, String pneworderTraceId, String orderId) {
    this.prePayment = prePayment;
    this.outTradeId = outTradeId;
    this.pneworderTraceId = pneworderTraceId;
    this.orderId = orderId;
  }

  @Override
  public String toString() {
    // prePayment is printed without quotes, unlike the other three values.
    return "OrderPrePaymentInfo{" +
        "prePayment=" + prePayment +
        ", outTradeId='" + outTradeId + '\'' +
        ", pneworderTraceId='" + pneworderTraceId + '\'' +
        ", orderId='" + orderId + '\'' +
        '}';
  }
  public OrderPrePaymentInfo() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(this.prePayment);
    dest.writeString(this.outTradeId);
    dest.writeString(this.pneworderTraceId);
    dest.writeString(this.orderId);
  }

  /**
   * super(in) must come first because writeToParcel writes the parent's data before prePayment,
   * outTradeId, pneworderTraceId and orderId, and a Parcel is read back by position.
   */
  protected OrderPrePaymentInfo(Parcel in) {
    super(in);
    this.prePayment = in.readString();
    this.outTradeId = in.readString();
    this.pneworderTraceId = in.readString();
    this.orderId = in.readString();
  }

  public static final Parcelable.Creator<OrderPrePaymentInfo> CREATOR = new Parcelable.Creator<OrderPrePaymentInfo>() {
    @Override
    public OrderPrePaymentInfo createFromParcel(Parcel source) {
      return new OrderPrePaymentInfo(source);
    }

    @Override
    public OrderPrePaymentInfo[] newArray(int size) {
      return new OrderPrePaymentInfo[size];
    }
  };
}
