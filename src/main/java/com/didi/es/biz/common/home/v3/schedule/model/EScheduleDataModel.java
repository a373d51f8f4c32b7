/*
 * Response wrapper that adds the city schedule payload to BaseResult's fields and parcels both.
 * The superclass writes and reads its part first, and the payload follows as a nested Parcelable.
 */
package com.didi.es.biz.common.home.v3.schedule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

public class EScheduleDataModel extends BaseResult implements Parcelable {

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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the class name before the object, which is why the constructor
        // passes a class loader that can find EScheduleCityListModel. A null data is written as a
        // null marker and read back as null.
        dest.writeParcelable(this.data, flags);
    }

    protected EScheduleDataModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(EScheduleCityListModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<EScheduleDataModel> CREATOR = new Parcelable.Creator<EScheduleDataModel>() {
        @Override
        public EScheduleDataModel createFromParcel(Parcel source) {
            return new EScheduleDataModel(source);
        }

        @Override
        public EScheduleDataModel[] newArray(int size) {
            return new EScheduleDataModel[size];
        }
    };

    @Override
    public String toString() {
        return "EScheduleDataModel{" +
                "data=" + data +
                '}';
    }
}
