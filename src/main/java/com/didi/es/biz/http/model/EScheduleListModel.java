/*
 * Holds a flat list of EScheduleModel entries on top of BaseResult, without the per-city grouping
 * of EScheduleCityModel. It parcels the parent's fields first and the list after them.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EScheduleListModel extends BaseResult {
    private List<EScheduleModel> scheduleList;

    public List<EScheduleModel> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<EScheduleModel> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public EScheduleListModel() {
    }

    @Override
    public String toString() {
        return "EScheduleListModel{" + "scheduleList=" + scheduleList + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each entry is written through its own writeToParcel and read back with
        // EScheduleModel.CREATOR in the Parcel constructor. A null list comes back as null, and an
        // empty list comes back as an empty ArrayList.
        dest.writeTypedList(this.scheduleList);
    }

    protected EScheduleListModel(Parcel in) {
        super(in);
        this.scheduleList = in.createTypedArrayList(EScheduleModel.CREATOR);
    }

    public static final Parcelable.Creator<EScheduleListModel> CREATOR = new Parcelable
            .Creator<EScheduleListModel>() {
        public EScheduleListModel createFromParcel(Parcel source) {
            return new EScheduleListModel(source);
        }

        public EScheduleListModel[] newArray(int size) {
            return new EScheduleListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
