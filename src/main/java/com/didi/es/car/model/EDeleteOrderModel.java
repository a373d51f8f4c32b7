/*
 * Parcelable result that adds no fields to BaseResult. Its parcel holds only the base state, which
 * is written by super.writeToParcel and read by super(in) through CREATOR.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

/**
 * 删除订单的请求响应
 */

public class EDeleteOrderModel extends BaseResult {

    public static final Parcelable.Creator<EDeleteOrderModel> CREATOR = new Parcelable
            .Creator<EDeleteOrderModel>() {
        @Override
        public EDeleteOrderModel createFromParcel(Parcel source) {
            return new EDeleteOrderModel(source);
        }

        @Override
        public EDeleteOrderModel[] newArray(int size) {
            return new EDeleteOrderModel[size];
        }
    };

    public EDeleteOrderModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only base state is written. Adding a field here requires a matching read after super(in)
        // in the constructor.
        super.writeToParcel(dest, flags);
    }

    protected EDeleteOrderModel(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Returns a fixed string, since this class declares no fields of its own to print.
        return "EDeleteOrderModel{" +
                '}';
    }
}
