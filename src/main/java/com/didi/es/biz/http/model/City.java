/*
 * Holds one city entry with its id, name, tags, district, first character and group name, and
 * carries them through an Android Parcel. Values are set through setters, and writeToParcel and
 * the Parcel constructor move the seven fields in one fixed sequence.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class City extends BaseObject {
    /**
     * Marked transient, yet it is still written to and read from the Parcel like the other fields.
     */
    private transient String groupName;
    private int cityId;
    private String cityName;
    private int openCarType;
    private String cityTags;
    private String district;
    private String firstChar;

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityTags() {
        return cityTags;
    }

    public String getDistrict() {
        return district;
    }

    public String getFirstChar() {
        return firstChar;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getOpenCarType() {
        return openCarType;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setOpenCarType(int openCarType) {
        this.openCarType = openCarType;
    }

    public void setCityTags(String cityTags) {
        this.cityTags = cityTags;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }

    @Override
    public String toString() {
        return "City{" +
                "groupName='" + groupName + '\'' +
                ", cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", openCarType=" + openCarType +
                ", cityTags='" + cityTags + '\'' +
                ", district='" + district + '\'' +
                ", firstChar='" + firstChar + '\'' +
                '}';
    }

    public City() {
    }

    /**
     * Reads groupName, cityId, cityName, openCarType, cityTags, district and firstChar in this
     * order, the same order writeToParcel lists them. Reordering one side alone shifts every later
     * value into the wrong field.
     */
    public City(Parcel in) {
        groupName = in.readString();
        cityId = in.readInt();
        cityName = in.readString();
        openCarType = in.readInt();
        cityTags = in.readString();
        district = in.readString();
        firstChar = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(groupName);
        dest.writeInt(cityId);
        dest.writeString(cityName);
        dest.writeInt(openCarType);
        dest.writeString(cityTags);
        dest.writeString(district);
        dest.writeString(firstChar);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * CityGroup uses this to rebuild its two city lists, and Android uses it when a City is read
     * on its own.
     */
    public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
