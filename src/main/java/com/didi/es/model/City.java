/*
 * Holds one city entry: its id, its name, whether cars can be called there (1 yes, 0 no), a tag
 * string, a district, a first letter and a display group name. Fields are set through setters and
 * carried through Android parcels via CREATOR.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

public class City extends BaseObject {
    /**
     * 用来分组显示的name
     */
    private transient String groupName;

    /**
     * 城市id
     */
    private int cityId;

    /**
     * 城市名称
     */
    private String cityName;

    /**
     * 是否可叫车 1:支持, 0:不支持
     *
     * @value 1,0
     */
    private int openCarType;

    /**
     * 城市标签
     * value 1，2，3
     */
    private String cityTags;

    /**
     * 城市所属区域
     */
    private String district;

    /**
     * 城市首拼
     */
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
        return "City{" + "groupName='" + groupName + '\'' + ", cityId=" + cityId + ", cityName='" + cityName + '\''
                + ", openCarType=" + openCarType + ", cityTags='" + cityTags + '\'' + ", district='" + district + '\''
                + ", firstChar='" + firstChar + '\'' + '}';
    }

    public City() {
    }

    /**
     * Reads the seven fields in the same order that writeToParcel writes them; changing either
     * side shifts every later value.
     */
    public City(Parcel in) {
        this.groupName = in.readString();
        this.cityId = in.readInt();
        this.cityName = in.readString();
        this.openCarType = in.readInt();
        this.cityTags = in.readString();
        this.district = in.readString();
        this.firstChar = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // groupName is marked transient but is still written here, because transient affects only
        // Java serialization, not parcels.
        dest.writeString(this.groupName);
        dest.writeInt(this.cityId);
        dest.writeString(this.cityName);
        dest.writeInt(this.openCarType);
        dest.writeString(this.cityTags);
        dest.writeString(this.district);
        dest.writeString(this.firstChar);
    }

    /**
     * CityGroup uses this creator to rebuild its city lists.
     */
    public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
