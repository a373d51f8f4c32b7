/*
 * Carries one package offer, a car type id plus price, id, duration, distance and valuation
 * strings, and moves it across Android Parcels on top of the BaseObject state. writeToParcel and
 * the public Parcel constructor must stay in lockstep, and both use an order that differs from the
 * field declarations.
 */
package com.didi.es.car.model;

import android.os.Parcel;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;

public class PackageInfo extends BaseObject {

    private int carTypeId;
    private String packagePrice;
    private String packageId;
    private String packageDuration;
    private String packageDistance;
    private String packageValuation;


    /**
     * Reads packageId before packagePrice, following writeToParcel rather than the declaration
     * order. Reordering only one of the two methods would swap those strings: an id of "A1" and a
     * price of "30" would come back as price "A1" and id "30". It is public, so it can also be
     * called directly with a Parcel whose position sits at this object's data.
     */
    public PackageInfo(Parcel in) {
        super(in);
        carTypeId = in.readInt();
        packageId = in.readString();
        packageDuration = in.readString();
        packagePrice = in.readString();
        packageDistance = in.readString();
        packageValuation = in.readString();
    }

    public PackageInfo() {

    }

    public int getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(int carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageDuration() {
        return packageDuration;
    }

    public void setPackageDuration(String packageDuration) {
        this.packageDuration = packageDuration;
    }

    public String getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(String packagePrice) {
        this.packagePrice = packagePrice;
    }

    public String getPackageDistance() {
        return packageDistance;
    }

    public void setPackageDistance(String packageDistance) {
        this.packageDistance = packageDistance;
    }

    public String getPackageValuation() {
        return packageValuation;
    }

    public void setPackageValuation(String packageValuation) {
        this.packageValuation = packageValuation;
    }

    /**
     * The Parcelable framework reads this public static field to rebuild instances; newArray
     * returns an array of nulls.
     */
    public static final Creator<PackageInfo> CREATOR = new Creator<PackageInfo>() {
        @Override
        public PackageInfo createFromParcel(Parcel source) {
            return new PackageInfo(source);
        }

        @Override
        public PackageInfo[] newArray(int size) {
            return new PackageInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is base state, carTypeId, packageId, packageDuration, packagePrice,
        // packageDistance, packageValuation; the Parcel constructor must read in this order.
        super.writeToParcel(dest, flags);
        dest.writeInt(carTypeId);
        dest.writeString(packageId);
        dest.writeString(packageDuration);
        dest.writeString(packagePrice);
        dest.writeString(packageDistance);
        dest.writeString(packageValuation);
    }

    @Override
    public String toString() {
        return "PackageInfo{" +
                "carTypeId=" + carTypeId +
                ", packageId='" + packageId + '\'' +
                ", packageDuration='" + packageDuration + '\'' +
                ", packagePrice='" + packagePrice + '\'' +
                ", packageDistance='" + packageDistance + '\'' +
                ", packageValuation='" + packageValuation + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no file descriptors among the parceled values.
        return 0;
    }
}
