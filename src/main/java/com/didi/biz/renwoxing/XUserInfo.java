/*
 * Holds the user profile result. XBaseResult supplies the common result fields, and a nested Data
 * carries the profile fields. Gson fills Data from JSON through the SerializedName keys. Both
 * classes are Parcelable: XUserInfo writes its superclass fields and then Data, and Data writes
 * its 16 fields in a fixed order that its Parcel constructor reads back in the same order.
 */
package com.didi.biz.renwoxing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 韧我行：用户个人信息
 */

public class XUserInfo extends XBaseResult {

    /**
     * May be null when the response has no data object; writeParcelable and readParcelable carry a
     * null through.
     */
    public Data data;

    public XUserInfo() {
    }

    @Override
    public String toString() {
        return "FellowTravelerModel{" +
                "data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields go first; the Parcel constructor calls super(in) before reading
        // data, keeping both sides aligned.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    protected XUserInfo(Parcel in) {
        super(in);
        // The Data class loader is passed so the Parcel can instantiate Data from its CREATOR.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    /**
     * Parcelable requires this static CREATOR; it rebuilds an XUserInfo through the protected
     * Parcel constructor.
     */
    public static final Creator<XUserInfo> CREATOR = new Creator<XUserInfo>() {
        @Override
        public XUserInfo createFromParcel(Parcel source) {
            return new XUserInfo(source);
        }

        @Override
        public XUserInfo[] newArray(int size) {
            return new XUserInfo[size];
        }
    };

    /**
     * Profile fields of the user: contact details, home and office addresses with their
     * coordinates, and a plate number.
     */
    public static class Data implements Parcelable {

        /**
         * Each SerializedName matches its field name, so renaming a field leaves the JSON key
         * unchanged.
         */
        @SerializedName("addressOpen")
        public int addressOpen;
        @SerializedName("autoRoute")
        public int autoRoute;
        @SerializedName("email")
        public String email;
        @SerializedName("headPortrait")
        public String headPortrait;
        @SerializedName("headPortraitUrl")
        public String headPortraitUrl;
        @SerializedName("homeAddress")
        public String homeAddress;
        @SerializedName("homeLatitude")
        public double homeLatitude;
        @SerializedName("homeLongitude")
        public double homeLongitude;
        @SerializedName("id")
        public int id;
        @SerializedName("identityCard")
        public String identityCard;
        @SerializedName("name")
        public String name;
        @SerializedName("officeAddress")
        public String officeAddress;
        @SerializedName("officeLatitude")
        public double officeLatitude;
        @SerializedName("officeLongitude")
        public double officeLongitude;
        @SerializedName("phone")
        public String phone;
        @SerializedName("plateNumber")
        public String plateNumber;

        public Data() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match Data(Parcel) field for field, because a Parcel has no
            // keys; reordering or adding a field on only one side shifts every later read.
            dest.writeInt(this.addressOpen);
            dest.writeInt(this.autoRoute);
            dest.writeString(this.email);
            dest.writeString(this.headPortrait);
            dest.writeString(this.headPortraitUrl);
            dest.writeString(this.homeAddress);
            dest.writeDouble(this.homeLatitude);
            dest.writeDouble(this.homeLongitude);
            dest.writeInt(this.id);
            dest.writeString(this.identityCard);
            dest.writeString(this.name);
            dest.writeString(this.officeAddress);
            dest.writeDouble(this.officeLatitude);
            dest.writeDouble(this.officeLongitude);
            dest.writeString(this.phone);
            dest.writeString(this.plateNumber);
        }

        protected Data(Parcel in) {
            // The reads mirror writeToParcel exactly: int, int, four strings, two doubles, int,
            // three strings, two doubles, two strings.
            this.addressOpen = in.readInt();
            this.autoRoute = in.readInt();
            this.email = in.readString();
            this.headPortrait = in.readString();
            this.headPortraitUrl = in.readString();
            this.homeAddress = in.readString();
            this.homeLatitude = in.readDouble();
            this.homeLongitude = in.readDouble();
            this.id = in.readInt();
            this.identityCard = in.readString();
            this.name = in.readString();
            this.officeAddress = in.readString();
            this.officeLatitude = in.readDouble();
            this.officeLongitude = in.readDouble();
            this.phone = in.readString();
            this.plateNumber = in.readString();
        }

        /**
         * Parcel uses this CREATOR to rebuild Data for both XUserInfo and any direct
         * readParcelable call.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
