/*
 * Groups a name with two lists of City entries, a full list and a hot list, and parcels them by
 * handing each element to City.CREATOR.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CityGroup extends BaseObject {
    private String name;
    private ArrayList<City> cities;
    private ArrayList<City> hotCities;

    /**
     * Returns the name field; this class has no separate group-name field.
     */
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
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        // The cities list is written before hotCities, and the constructor reads them back in that
        // order; a null list comes back as null.
        dest.writeTypedList(cities);
        dest.writeTypedList(hotCities);
    }

    public CityGroup() {
    }

    protected CityGroup(Parcel in) {
        super(in);
        this.name = in.readString();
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
        return "CityGroup{" +
                "name='" + name + '\'' +
                ", cities=" + cities +
                ", hotCities=" + hotCities +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
