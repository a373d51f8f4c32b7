/*
 * Wraps a list of orders returned in a BaseResult response and lets it pass through an Android
 * Parcel.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;

import java.util.List;

public class EOrderListModel extends BaseResult {

    private List<EOrderInfoModel> orderList;

    public List<EOrderInfoModel> getOrderList() {
        return orderList;
    }

    /**
     * The BaseResult fields go first and the order list follows. A null list is written with a
     * marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.orderList);
    }

    public EOrderListModel() {
    }

    protected EOrderListModel(Parcel in) {
        super(in);
        // Each order is rebuilt through EOrderInfoModel.CREATOR after super(in) has read the
        // BaseResult fields.
        this.orderList = in.createTypedArrayList(EOrderInfoModel.CREATOR);
    }

    public static final Creator<EOrderListModel> CREATOR = new Creator<EOrderListModel>() {
        @Override
        public EOrderListModel createFromParcel(Parcel source) {
            return new EOrderListModel(source);
        }

        @Override
        public EOrderListModel[] newArray(int size) {
            return new EOrderListModel[size];
        }
    };

    @Override
    public String toString() {
        return "EOrderListModel{" +
                "orderList=" + orderList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
