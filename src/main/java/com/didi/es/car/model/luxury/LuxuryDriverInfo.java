/*
 * Describes one selectable driver: level, photo URL, age, feature text, service counts, profile
 * link and text, online flag, name, a string driver id, car model name and a local selected flag.
 * The SerializedName annotations fix the JSON keys that Gson maps onto the fields. Parceling
 * writes the base-class data first and then thirteen fields, and the Parcel constructor reads them
 * back in the same order.
 */
package com.didi.es.car.model.luxury;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;
import com.google.gson.annotations.SerializedName;

public class LuxuryDriverInfo extends BaseObject {
    @SerializedName("requireLevel")
    private String requireLevel;
    @SerializedName("headImg")
    private String headImg;
    @SerializedName("driverAge")
    private int driverAge;
    @SerializedName("feature")
    private String feature;
    @SerializedName("serviceCount")
    private int serviceCount;
    @SerializedName("totalServiceCount")
    private int totalServiceCount;
    @SerializedName("profileLink")
    private String profileLink;
    @SerializedName("isOnline")
    private int isOnline;
    @SerializedName("profile")
    private String profile;
    //是否已选中
    private boolean isSelected;
    //名称
    @SerializedName("name")
    private String name;
    //司机id
    @SerializedName("driverId")
    private String driverId;
    @SerializedName("carModelName")
    private String carModelName;

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public String getRequireLevel() {
        return requireLevel;
    }

    public void setRequireLevel(String requireLevel) {
        this.requireLevel = requireLevel;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getDriverAge() {
        return driverAge;
    }

    public void setDriverAge(int driverAge) {
        this.driverAge = driverAge;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public int getTotalServiceCount() {
        return totalServiceCount;
    }

    public void setTotalServiceCount(int totalServiceCount) {
        this.totalServiceCount = totalServiceCount;
    }

    public String getProfileLink() {
        return profileLink;
    }

    public void setProfileLink(String profileLink) {
        this.profileLink = profileLink;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDriverId() {
        return driverId;
    }

    /**
     * Parses driverId as a decimal int. "12345" gives 12345. Null, empty, non-numeric or
     * out-of-range text such as "12a" or "3000000000" gives 0, so a result of 0 cannot be told
     * apart from a real id "0".
     */
    public int getDriverIdInt(){
        try {
            return Integer.parseInt(driverId);
        }catch (Exception e){
            return 0;
        }
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base data goes first, matching super(in) in the constructor. isOnline is written first
        // here although it is declared later, and the reader follows the same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.isOnline);
        dest.writeString(this.requireLevel);
        dest.writeString(this.headImg);
        dest.writeInt(this.driverAge);
        dest.writeString(this.feature);
        dest.writeInt(this.serviceCount);
        dest.writeInt(this.totalServiceCount);
        dest.writeString(this.profileLink);
        dest.writeString(this.profile);
        dest.writeString(this.name);
        dest.writeString(this.driverId);
        dest.writeString(this.carModelName);
        // The boolean is stored as byte 1 or 0 and read back as "!= 0", so any nonzero byte counts
        // as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves all fields at Java defaults: null strings, 0 counts and false for isSelected.
     */
    public LuxuryDriverInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Changing the order on one side only would
     * put values into the wrong fields.
     */
    protected LuxuryDriverInfo(Parcel in) {
        super(in);
        this.isOnline = in.readInt();
        this.requireLevel = in.readString();
        this.headImg = in.readString();
        this.driverAge = in.readInt();
        this.feature = in.readString();
        this.serviceCount = in.readInt();
        this.totalServiceCount = in.readInt();
        this.profileLink = in.readString();
        this.profile = in.readString();
        this.name = in.readString();
        this.driverId = in.readString();
        this.carModelName = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild drivers from a parcel, including the elements of DriverData's
     * driverList.
     */
    public static final Parcelable.Creator<LuxuryDriverInfo> CREATOR = new Parcelable.Creator<LuxuryDriverInfo>() {
        @Override
        public LuxuryDriverInfo createFromParcel(Parcel source) {
            return new LuxuryDriverInfo(source);
        }

        @Override
        public LuxuryDriverInfo[] newArray(int size) {
            return new LuxuryDriverInfo[size];
        }
    };
}
