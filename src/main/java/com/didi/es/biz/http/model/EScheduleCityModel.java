/*
 * Groups the schedules for one city with a city name and an unavailable-content string, and
 * parcels them with no parent class. The parcel holds cityName, then unavailableContent, then the
 * EScheduleModel list, which differs from the declaration order. The Parcel constructor reads in
 * write order, so the two methods must change together.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EScheduleCityModel implements Parcelable {

    private String unavailableContent;

    private String cityName;


    public String getUnavailableContent() {
        return unavailableContent;
    }

    public void setUnavailableContent(String unavailableContent) {
        this.unavailableContent = unavailableContent;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    private List<EScheduleModel> scheduleList;

    public List<EScheduleModel> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<EScheduleModel> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public EScheduleCityModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // cityName is written first even though unavailableContent is declared first; the Parcel
        // constructor depends on this write order, not on the declaration order.
        dest.writeString(this.cityName);
        dest.writeString(this.unavailableContent);
        dest.writeTypedList(this.scheduleList);
    }

    protected EScheduleCityModel(Parcel in) {
        this.cityName = in.readString();
        this.unavailableContent = in.readString();
        // Each entry is rebuilt through EScheduleModel.CREATOR, so adding a field to
        // EScheduleModel also changes the layout of this parcel.
        this.scheduleList = in.createTypedArrayList(EScheduleModel.CREATOR);
    }

    public static final Parcelable.Creator<EScheduleCityModel> CREATOR = new Parcelable
            .Creator<EScheduleCityModel>() {
        public EScheduleCityModel createFromParcel(Parcel source) {
            return new EScheduleCityModel(source);
        }

        public EScheduleCityModel[] newArray(int size) {
            return new EScheduleCityModel[size];
        }
    };

    @Override
    public String toString() {
        return "EScheduleCityModel{" + "cityName='" + cityName + '\'' + ", unavailableContent='"
                + unavailableContent + '\''
                + ", scheduleList=" + scheduleList + '}';
    }
}
