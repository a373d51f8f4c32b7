/*
 * Wraps a list of per-city schedule groups on top of ApprovalPower and parcels it, writing the
 * parent's data first and the EScheduleCityModel list after it. EScheduleDataModel nests this
 * type, and each list entry carries its own EScheduleModel list, so one parcel holds the whole
 * city-to-schedule tree.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.preapproval.model.ApprovalPower;

import java.util.List;

public class EScheduleCityListModel extends ApprovalPower {
    private List<EScheduleCityModel> cityScheduleList;

    public List<EScheduleCityModel> getCityScheduleList() {
        return cityScheduleList;
    }

    public void setCityScheduleList(List<EScheduleCityModel> cityScheduleList) {
        this.cityScheduleList = cityScheduleList;
    }

    public EScheduleCityListModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.cityScheduleList);
    }

    protected EScheduleCityListModel(Parcel in) {
        super(in);
        // Reads after super(in) to match writeToParcel; a null list, written as -1, comes back as
        // null.
        this.cityScheduleList = in.createTypedArrayList(EScheduleCityModel.CREATOR);
    }

    public static final Parcelable.Creator<EScheduleCityListModel> CREATOR = new Parcelable
            .Creator<EScheduleCityListModel>() {
        public EScheduleCityListModel createFromParcel(Parcel source) {
            return new EScheduleCityListModel(source);
        }

        public EScheduleCityListModel[] newArray(int size) {
            return new EScheduleCityListModel[size];
        }
    };

    @Override
    public String toString() {
        return "EScheduleCityListModel{" + "cityScheduleList=" + cityScheduleList + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
