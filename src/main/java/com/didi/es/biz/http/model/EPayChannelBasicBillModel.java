/*
 * Holds an order's total amount and the part the user pays personally, both kept as strings as
 * received, and passes them through a Parcel after the base class part.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;

/**
 * 订单总价model
 */

public class EPayChannelBasicBillModel extends BaseResult {

    //订单总金额
    private String totalPrice;
    //个人支付金额
    private String personalPay;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPersonalPay() {
        return personalPay;
    }

    public void setPersonalPay(String personalPay) {
        this.personalPay = personalPay;
    }

    @Override
    public String toString() {
        // Prints the two amounts without quotes, so a null amount shows as the word null.
        return "EPayChannelBasicBillModel{" +
                "totalPrice=" + totalPrice +
                ", personalPay=" + personalPay +
                '}';
    }

    public EPayChannelBasicBillModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two strings follow the base part in the same order in which the Parcel constructor
        // reads them back.
        super.writeToParcel(dest, flags);
        dest.writeString(this.totalPrice);
        dest.writeString(this.personalPay);
    }

    /**
     * Must call super(in) first so the base part is consumed before the two amounts are read.
     */
    protected EPayChannelBasicBillModel(Parcel in) {
        super(in);
        this.totalPrice = in.readString();
        this.personalPay = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EPayChannelBasicBillModel> CREATOR = new Creator<EPayChannelBasicBillModel>() {
        @Override
        public EPayChannelBasicBillModel createFromParcel(Parcel source) {
            return new EPayChannelBasicBillModel(source);
        }

        @Override
        public EPayChannelBasicBillModel[] newArray(int size) {
            return new EPayChannelBasicBillModel[size];
        }
    };
}
