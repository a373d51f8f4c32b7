/*
 * Wraps one EScheduleCityListModel as the payload of a BaseResult and parcels it after the
 * parent's fields.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EScheduleDataModel extends BaseResult {

    private EScheduleCityListModel data;

    public void setData(EScheduleCityListModel data) {
        this.data = data;
    }

    public EScheduleCityListModel getData() {
        return data;
    }

    public EScheduleDataModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable stores the payload's class name before its content, so that
        // readParcelable can find its CREATOR through the class loader passed in the Parcel
        // constructor. A null payload is written and read back as null.
        dest.writeParcelable(this.data, flags);
    }

    protected EScheduleDataModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(EScheduleCityListModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<EScheduleDataModel> CREATOR = new Parcelable
            .Creator<EScheduleDataModel>() {
        public EScheduleDataModel createFromParcel(Parcel source) {
            return new EScheduleDataModel(source);
        }

        public EScheduleDataModel[] newArray(int size) {
            return new EScheduleDataModel[size];
        }
    };

    @Override
    public String toString() {
        return "EScheduleDataModel{" + "data=" + data + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
