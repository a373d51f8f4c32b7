/*
 * Holds one city for city lists: id, name, open car type, tags, district and first character, plus
 * a group name that is set locally. The getters and setters are plain field accessors. The Parcel
 * constructor and writeToParcel carry every field, including groupName, in one fixed order.
 */
package com.didi.es.biz.common.model.eConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;

public class City extends BaseObject {
    private int cityId;
    private String cityName;
    /**
     * transient keeps this field out of Gson's default mapping, so it is null after parsing until
     * setGroupName is called, yet it still travels through the Parcel.
     */
    private transient String groupName;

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

    /**
     * Lists groupName first, following the Parcel order rather than the order the fields are
     * declared.
     */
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

    @Override
    public int describeContents() {
        return 0;
    }




    public City() {

    }

    /**
     * The read order (groupName, cityId, cityName, openCarType, cityTags, district, firstChar)
     * must stay in step with the writes in writeToParcel.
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


    @Override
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

    /**
     * CityGroup passes this creator to createTypedArrayList to rebuild both of its city lists.
     */
    public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
