/*
 * Holds one package entry for a car type: an int carTypeId plus a package id, duration, price,
 * distance and valuation. All of these except carTypeId are strings, and no parsing or units are
 * applied here. The class extends BaseObject and parcels the base data first, then its own six
 * fields in a fixed order that the Parcel constructor reads back.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageInfo extends BaseObject {
    private int carTypeId;
    private String packageId;
    /**
     * Kept as strings, so duration, price, distance and valuation pass through exactly as
     * received, with no numeric checks.
     */
    private String packageDuration;
    private String packagePrice;
    private String packageDistance;
    private String packageValuation;

    public PackageInfo() {
    }

    /**
     * Public, unlike the protected Parcel constructors of the sibling models. It reads base data
     * through super first, then the six fields in the order writeToParcel uses.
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
     * Wire order: super's data, carTypeId as an int, then packageId, packageDuration,
     * packagePrice, packageDistance and packageValuation as strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(carTypeId);
        dest.writeString(packageId);
        dest.writeString(packageDuration);
        dest.writeString(packagePrice);
        dest.writeString(packageDistance);
        dest.writeString(packageValuation);
    }

    /**
     * Delegates to the public Parcel constructor, so the read order there must keep matching
     * writeToParcel.
     */
    public static final Parcelable.Creator<PackageInfo> CREATOR = new Parcelable.Creator<PackageInfo>() {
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
        return 0;
    }
}
