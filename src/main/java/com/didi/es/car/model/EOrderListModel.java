/*
 * Holds the order list from a response as EOrderInfoModel items, filled by Gson from the orderList
 * key and read through getOrderList. It parcels the base state followed by the list, and the
 * Parcel constructor reads them back in that order, using EOrderInfoModel.CREATOR for each item.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.travel.core.order.response.EOrderInfoModel;

import java.util.List;

public class EOrderListModel extends BaseResult{

    private List<EOrderInfoModel> orderList;

    public List<EOrderInfoModel> getOrderList() {
        return orderList;
    }

    /**
     * Parcelable stuff
     */

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is written as -1 and comes back from createTypedArrayList as null, not as an
        // empty list.
        dest.writeTypedList(orderList);
    }

    public EOrderListModel() {
    }

    protected EOrderListModel(Parcel in) {
        super(in);
        orderList = in.createTypedArrayList(EOrderInfoModel.CREATOR);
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
        // Prints only orderList and leaves out the base class state.
        return "EOrderListModel{" +
                "orderList=" + orderList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
