/*
 * Groups cities under a name, with one list of its cities and one of hot cities. Both lists pass
 * through parcels as typed lists rebuilt with City.CREATOR.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CityGroup extends BaseObject {
    /**
     * 分组名称
     */
    private String name;

    /**
     * 该分组中的城市
     */
    private ArrayList<City> cities;

    /**
     * 热门城市
     */
    private ArrayList<City> hotCities;

    public String getGroupName() {
        return name;
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    public ArrayList<City> getHotCities() {
        return hotCities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        // writeTypedList writes a marker for a null list and createTypedArrayList turns it back
        // into null, so an absent list stays null.
        dest.writeTypedList(cities);
        dest.writeTypedList(hotCities);
    }

    public CityGroup() {
    }

    protected CityGroup(Parcel in) {
        super(in);
        this.name = in.readString();
        // Lists must be read in the order they were written: cities, then hotCities.
        this.cities = in.createTypedArrayList(City.CREATOR);
        this.hotCities = in.createTypedArrayList(City.CREATOR);
    }

    public static final Parcelable.Creator<CityGroup> CREATOR = new Parcelable.Creator<CityGroup>() {
        @Override
        public CityGroup createFromParcel(Parcel source) {
            return new CityGroup(source);
        }

        @Override
        public CityGroup[] newArray(int size) {
            return new CityGroup[size];
        }
    };

    @Override
    public String toString() {
        return "CityGroup{" + "name='" + name + '\'' + ", cities=" + cities + ", hotCities=" + hotCities + '}';
    }
}
