/*
 * Carries a rental duration string and its list of PackageInfo options, and moves them through a
 * Parcel. writeToParcel writes the duration and then the typed list, and the Parcel constructor
 * reads them back in that order.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.car.model.PackageInfo;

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

    public RentCar(Parcel parcel) {
        duration = parcel.readString();
        // PackageInfo.CREATOR rebuilds each element. A null list written by writeTypedList comes
        // back as null, not as an empty list.
        packageTypes = parcel.createTypedArrayList(PackageInfo.CREATOR);
    }

    public static final Parcelable.Creator<RentCar> CREATOR = new Parcelable.Creator<RentCar>() {
        @Override
        public RentCar createFromParcel(Parcel source) {
            return new RentCar(source);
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
        // Must stay second so it matches createTypedArrayList in the Parcel constructor.
        dest.writeTypedList(packageTypes);
    }
}
