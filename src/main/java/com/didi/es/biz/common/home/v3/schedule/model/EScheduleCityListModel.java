/*
 * Wraps the per-city schedule list on top of the ApprovalPower fields and moves both through an
 * Android Parcel. writeToParcel lets the superclass write first and then appends the typed list.
 * The Parcel constructor reads back in that same order, so the two must stay in step.
 */
package com.didi.es.biz.common.home.v3.schedule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.home.approval.ApprovalPower;

import java.util.List;

public class EScheduleCityListModel extends ApprovalPower implements Parcelable {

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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass data. A null list is written as a marker, and
        // createTypedArrayList in the constructor then returns null rather than an empty list.
        dest.writeTypedList(this.cityScheduleList);
    }

    protected EScheduleCityListModel(Parcel in) {
        super(in);
        this.cityScheduleList = in.createTypedArrayList(EScheduleCityModel.CREATOR);
    }

    public static final Parcelable.Creator<EScheduleCityListModel> CREATOR = new Parcelable.Creator<EScheduleCityListModel>() {
        @Override
        public EScheduleCityListModel createFromParcel(Parcel source) {
            return new EScheduleCityListModel(source);
        }

        @Override
        public EScheduleCityListModel[] newArray(int size) {
            return new EScheduleCityListModel[size];
        }
    };

    @Override
    public String toString() {
        return "EScheduleCityListModel{" +
                "cityScheduleList=" + cityScheduleList +
                '}';
    }

}
