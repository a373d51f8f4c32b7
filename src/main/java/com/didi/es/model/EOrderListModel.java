/*
 * Wraps a list of EOrderInfoModel entries on top of BaseResult so the whole response can pass
 * through a Parcel. The parent's fields go into the parcel first, then the list.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EOrderListModel extends BaseResult {

    private List<EOrderInfoModel> orderList;

    public List<EOrderInfoModel> getOrderList() {
        return orderList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * super.writeToParcel has to run first, because the Parcel constructor calls super(in) before
     * it reads the list. A null list is written as a marker, and createTypedArrayList turns that
     * marker back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.orderList);
    }

    public EOrderListModel() {
    }

    /**
     * Each element is rebuilt with EOrderInfoModel.CREATOR, so that type's own write and read
     * order governs the list contents.
     */
    protected EOrderListModel(Parcel in) {
        super(in);
        this.orderList = in.createTypedArrayList(EOrderInfoModel.CREATOR);
    }

    public static final Parcelable.Creator<EOrderListModel> CREATOR = new Parcelable.Creator<EOrderListModel>() {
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
}
