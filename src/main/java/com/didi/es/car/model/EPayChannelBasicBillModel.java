/*
 * Carries two bill amounts, kept as strings, with plain accessors and a Parcel round trip. The
 * trip writes the superclass part, then totalPrice, then personalPay, and the Parcel constructor
 * reads them back in that same order.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

/**
 * @Description 支付方式基础账单信息model
 */
public class EPayChannelBasicBillModel extends BaseResult {

    /**
     * 订单原价
     */
    private String totalPrice;
    /**
     * 个人支付
     */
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
        // Values are printed without quotes, so a null amount shows as null and cannot be told
        // apart from the text "null".
        return "EPayChannelBasicBillModel{" +
                "totalPrice=" + totalPrice +
                ", personalPay=" + personalPay +
                '}';
    }

    public EPayChannelBasicBillModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields must precede this class's fields so the constructor's super(in)
        // consumes them first.
        super.writeToParcel(dest, flags);
        dest.writeString(this.totalPrice);
        dest.writeString(this.personalPay);
    }

    /**
     * Any new amount field must be read here at the same position at which writeToParcel writes
     * it.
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

    /**
     * Used by Android to rebuild the model from a Parcel and to size arrays of it.
     */
    public static final Parcelable.Creator<EPayChannelBasicBillModel> CREATOR = new Parcelable.Creator<EPayChannelBasicBillModel>() {
        @Override
        public EPayChannelBasicBillModel createFromParcel(Parcel in) {
            return new EPayChannelBasicBillModel(in);
        }

        @Override
        public EPayChannelBasicBillModel[] newArray(int size) {
            return new EPayChannelBasicBillModel[size];
        }
    };
}
