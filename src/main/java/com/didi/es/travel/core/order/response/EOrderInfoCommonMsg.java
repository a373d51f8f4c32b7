/*
 * Groups the text shown with an order's info: a personal-payment message, a car-rule message, a
 * payment reminder and a payment-confirmation block. The two message getters turn a missing value
 * into an empty string, so callers can show them without a null check. The object getters return
 * null unchanged. Only the nested PayConfirm is Parcelable; the outer class is bound from JSON
 * through the snake_case key on each field.
 */
package com.didi.es.travel.core.order.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EOrderInfoCommonMsg {

  @SerializedName("personal_pay_msg")
  private String personalPayMsg;

  @SerializedName("car_rule_msg")
  private String carRuleMsg;

  @SerializedName("pay_remind")
  private PayRemind payRemind;

  @SerializedName("pay_confirm")
  private PayConfirm payConfirm;

  public PayConfirm getPayConfirm() {
    return payConfirm;
  }

  public String getPersonalPayMsg() {
    return personalPayMsg == null ? "" : personalPayMsg;
  }

  public void setPersonalPayMsg(String personalPayMsg) {
    this.personalPayMsg = personalPayMsg;
  }

  public String getCarRuleMsg() {
    return carRuleMsg == null ? "" : carRuleMsg;
  }

  public void setCarRuleMsg(String carRuleMsg) {
    this.carRuleMsg = carRuleMsg;
  }

  public PayRemind getPayRemind() {
    return payRemind;
  }

  public void setPayRemind(PayRemind payRemind) {
    this.payRemind = payRemind;
  }

  @Override
  public String toString() {
    return "EOrderInfoCommonMsg{" +
        "personalPayMsg='" + personalPayMsg + '\'' +
        ", carRuleMsg='" + carRuleMsg + '\'' +
        ", payRemind=" + payRemind +
        ", payConfirm=" + payConfirm +
        '}';
  }

  /**
   * Confirmation details for a payment split: whether confirmation is needed, plus the personal
   * and company shares, all kept as strings exactly as received.
   */
  public static class PayConfirm implements Parcelable {
    private String needConfirm;
    private String personalPay;
    private String companyPay;

    public String getNeedConfirm() {
      return needConfirm;
    }

    public String getPersonalPay() {
      return personalPay;
    }

    public String getCompanyPay() {
      return companyPay;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Three strings in a fixed order; the Parcel constructor reads them back in that same order,
      // so a new field must be added to both places at once.
      dest.writeString(this.needConfirm);
      dest.writeString(this.personalPay);
      dest.writeString(this.companyPay);
    }

    public PayConfirm() {
    }

    protected PayConfirm(Parcel in) {
      this.needConfirm = in.readString();
      this.personalPay = in.readString();
      this.companyPay = in.readString();
    }

    public static final Parcelable.Creator<PayConfirm> CREATOR = new Parcelable.Creator<PayConfirm>() {
      @Override
      public PayConfirm createFromParcel(Parcel source) {
        return new PayConfirm(source);
      }

      @Override
      public PayConfirm[] newArray(int size) {
        return new PayConfirm[size];
      }
    };

    @Override
    public String toString() {
      return "PayConfirm{" +
          "needConfirm='" + needConfirm + '\'' +
          ", personalPay='" + personalPay + '\'' +
          ", companyPay='" + companyPay + '\'' +
          '}';
    }
  }
}
