/*
 * Holds the list of schedules inside a schedule response, adding it to whatever ApprovalPower
 * already carries, and flattens both into an Android Parcel.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.approval.model.ApprovalPower;

import java.util.List;

public class EScheduleListModel extends ApprovalPower {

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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The superclass's fields are written first and read first, and the typed list follows.
        // The read side uses EScheduleModel.CREATOR, so each element is rebuilt as an
        // EScheduleModel, and a null list comes back as null rather than empty.
        dest.writeTypedList(this.scheduleList);
    }

    protected EScheduleListModel(Parcel in) {
        super(in);
        this.scheduleList = in.createTypedArrayList(EScheduleModel.CREATOR);
    }

    public static final Parcelable.Creator<EScheduleListModel> CREATOR = new Parcelable.Creator<EScheduleListModel>() {
        @Override
        public EScheduleListModel createFromParcel(Parcel source) {
            return new EScheduleListModel(source);
        }

        @Override
        public EScheduleListModel[] newArray(int size) {
            return new EScheduleListModel[size];
        }
    };
}
