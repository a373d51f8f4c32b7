/*
 * Holds the reply to placing an order on top of BaseResult's fields: an order ID, a budget URL, an
 * order mark and an optional PayRemind. Every field has a setter as well as a getter, so callers
 * can fill or change an instance by hand before parceling it.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EMakeOrderModel extends BaseResult {

    private String orderId;
    private String budgetUrl;
    private String orderMark;
    private PayRemind payRemind;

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

    public EMakeOrderModel() {
    }

    @Override
    public String toString() {
        return "EMakeOrderModel{" +
                "orderId='" + orderId + '\'' +
                ", budgetUrl='" + budgetUrl + '\'' +
                ", orderMark='" + orderMark + '\'' +
                ", payRemind=" + payRemind +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.orderId);
        dest.writeString(this.budgetUrl);
        dest.writeString(this.orderMark);
        // The three strings go first and PayRemind goes last, and the Parcel constructor reads
        // them in the same order. PayRemind's own writeToParcel decides how its contents are laid
        // out.
        dest.writeParcelable(this.payRemind, flags);
    }

    protected EMakeOrderModel(Parcel in) {
        super(in);
        this.orderId = in.readString();
        this.budgetUrl = in.readString();
        this.orderMark = in.readString();
        // PayRemind's class loader locates its CREATOR. A null payRemind survives the round trip
        // as null.
        this.payRemind = in.readParcelable(PayRemind.class.getClassLoader());
    }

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
