/*
 * Holds a named group of cities with a full list and a list of hot cities; it is parceled by
 * writing the name and then both lists as typed City lists.
 */
package com.didi.es.biz.common.model.eConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;

import java.util.ArrayList;

public class CityGroup extends BaseObject {
    /**
     * Exposed only through getGroupName; the class has no setter, so the value comes from parsing
     * or from a Parcel.
     */
    private String name;
    private ArrayList<City> cities;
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
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        // writeTypedList accepts a null list and createTypedArrayList reads it back as null, so an
        // absent list and an empty list stay distinct.
        dest.writeTypedList(cities);
        dest.writeTypedList(hotCities);
    }

    public CityGroup() {

    }

    /**
     * Reads the name and the two lists in the order writeToParcel writes them, building each list
     * through City.CREATOR.
     */
    protected CityGroup(Parcel in) {
        super(in);
        name = in.readString();
        cities = in.createTypedArrayList(City.CREATOR);
        hotCities = in.createTypedArrayList(City.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CityGroup> CREATOR = new Parcelable.Creator<CityGroup>() {
        @Override
        public CityGroup createFromParcel(Parcel in) {
            return new CityGroup(in);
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
}
