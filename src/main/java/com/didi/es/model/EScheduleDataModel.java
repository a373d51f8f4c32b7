/*
 * Wraps a schedule-list response on top of the shared BaseResult fields and makes it parcelable,
 * so it can pass between Android components. The whole payload sits in one nested
 * EScheduleListModel, and isEmpty lets callers test for "no schedules" without null checks of
 * their own.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EScheduleDataModel extends BaseResult {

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
    private EScheduleListModel data;

    public EScheduleListModel getData() {
        return data;
    }

    public EScheduleDataModel() {
    }

    @Override
    public String toString() {
        return "EScheduleDataModel{" +
                "data=" + data +
                '}';
    }

    /**
     * True when there is nothing to show: data is null, its list is null, or the list has no
     * items. The || chain stops early, so getScheduleList is never called on a null data.
     */
    public boolean isEmpty() {
        return (data == null) || (data.getScheduleList() == null || data.getScheduleList().isEmpty());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    protected EScheduleDataModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(EScheduleListModel.class.getClassLoader());
    }
}
