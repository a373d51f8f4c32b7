/*
 * Describes one city's schedule, made of a name, an unavailable text and a list of EScheduleModel
 * entries, and carries it through a Parcel. writeToParcel and the Parcel constructor handle the
 * fields in the same order: cityName, unavailableContent, then the typed list. Each element of
 * that list is rebuilt through EScheduleModel.CREATOR.
 */
package com.didi.es.biz.common.home.v3.schedule.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EScheduleCityModel implements Parcelable {

    private String cityName;

    private String unavailableContent;

    private List<EScheduleModel> scheduleList;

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
        // This field order is the wire layout. If one side is reordered without the other, the
        // constructor reads a string where a different value was written.
        dest.writeString(this.cityName);
        dest.writeString(this.unavailableContent);
        dest.writeTypedList(this.scheduleList);
    }

    protected EScheduleCityModel(Parcel in) {
        this.cityName = in.readString();
        this.unavailableContent = in.readString();
        // A schedule list written as null comes back as null, so callers of getScheduleList must
        // still null-check after unparceling.
        this.scheduleList = in.createTypedArrayList(EScheduleModel.CREATOR);
    }

    public static final Parcelable.Creator<EScheduleCityModel> CREATOR = new Parcelable.Creator<EScheduleCityModel>() {
        @Override
        public EScheduleCityModel createFromParcel(Parcel source) {
            return new EScheduleCityModel(source);
        }

        @Override
        public EScheduleCityModel[] newArray(int size) {
            return new EScheduleCityModel[size];
        }
    };

    @Override
    public String toString() {
        return "EScheduleCityModel{" +
                "cityName='" + cityName + '\'' +
                ", unavailableContent='" + unavailableContent + '\'' +
                ", scheduleList=" + scheduleList +
                '}';
    }
}
