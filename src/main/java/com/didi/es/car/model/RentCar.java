/*
 * Carries a duration string and a list of PackageInfo options, and passes them between components
 * as a Parcelable built on BaseObject.
 */
package com.didi.es.car.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;

import java.util.List;

public class RentCar extends BaseObject {
    private String duration;
    private List<PackageInfo> packageTypes;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public List<PackageInfo> getPackageTypes() {
        return packageTypes;
    }

    public void setPackageTypes(List<PackageInfo> packageTypes) {
        this.packageTypes = packageTypes;
    }

    @Override
    public String toString() {
        return "RentCar{" +
                "duration='" + duration + '\'' +
                ", packageTypes=" + packageTypes +
                '}';
    }

    public RentCar() {
    }

    /**
     * Reads duration and then the PackageInfo list, the same order writeToParcel uses; a list
     * written as null comes back null.
     */
    public RentCar(Parcel in) {
        this.duration = in.readString();
        packageTypes = in.createTypedArrayList(PackageInfo.CREATOR);
    }

    public static final Creator<RentCar> CREATOR = new Creator<RentCar>() {
        @Override
        public RentCar createFromParcel(Parcel in) {
            return new RentCar(in);
        }

        @Override
        public RentCar[] newArray(int size) {
            return new RentCar[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(duration);
        dest.writeTypedList(packageTypes);
    }
}
