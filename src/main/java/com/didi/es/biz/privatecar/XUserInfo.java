/*
 * Models a fellow-traveler user record inside a result envelope. Gson fills it from JSON through
 * the SerializedName keys, and both the envelope and its Data payload are Parcelable so they can
 * be passed between Android components. XUserInfo writes its superclass's fields first and then
 * Data as a nested parcelable, and its Parcel constructor reads them back in that order. Data
 * writes its sixteen fields in a fixed order that Data(Parcel) must mirror exactly.
 */
package com.didi.es.biz.privatecar;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 同路人model
 */
public class XUserInfo extends XBaseResult {


    /**
     * Gson maps JSON keys to these public fields through the annotation strings. Renaming a Java
     * field keeps parsing intact, but changing an annotation string changes which key is read.
     */
    public static class Data implements Parcelable {
        /** 个人地址开关 */

        @SerializedName("addressOpen")
        public int addressOpen;
        /** 自动路线 */

        @SerializedName("autoRoute")
        public int autoRoute;
        /** 邮箱 */

        @SerializedName("email")
        public String email;
        /** 头像 */

        @SerializedName("headPortrait")
        public String headPortrait;
        /** 头像地址 */

        @SerializedName("headPortraitUrl")
        public String headPortraitUrl;
        /** 家庭地址 */

        @SerializedName("homeAddress")
        public String homeAddress;
        /** 家庭地址纬度 */

        @SerializedName("homeLatitude")
        public double homeLatitude;
        /** 家庭地址经度 */

        @SerializedName("homeLongitude")
        public double homeLongitude;
        /** id */

        @SerializedName("id")
        public int id;
        /** 身份证号 */

        @SerializedName("identityCard")
        public String identityCard;
        /** 姓名 */

        @SerializedName("name")
        public String name;
        /** 单位地址 */

        @SerializedName("officeAddress")
        public String officeAddress;
        /** 单位地址纬度 */

        @SerializedName("officeLatitude")
        public double officeLatitude;
        /** 单位地址经度 */
        @SerializedName("officeLongitude")
        public double officeLongitude;
        /** 电话 */
        @SerializedName("phone")
        public String phone;
        /** 车牌号 */
        @SerializedName("plateNumber")
        public String plateNumber;

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special content flags apply.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of writes, with ints, strings and doubles interleaved, is the wire format.
            // Any change must be matched in Data(Parcel), or values land in the wrong fields or
            // are read as the wrong type.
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

        /**
         * With this constructor, numeric fields start at 0 and strings at null, which is also what
         * a parsed object keeps for any key absent from the JSON.
         */
        public Data() {
        }

        protected Data(Parcel in) {
            // The reads repeat the exact sequence and types of writeToParcel.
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
         * Android looks up this static CREATOR field to rebuild Data from a parcel.
         * createFromParcel and newArray pass the work to the helper methods above.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {

            public Data createData(Parcel source) {
                return new Data(source);
            }

            public Data[] newDataArray(int size) {
                return new Data[size];
            }

            @Override
            public Data createFromParcel(Parcel source) {
                return createData(source);
            }

            @Override
            public Data[] newArray(int size) {
                return newDataArray(size);
            }
        };}

    /** 同路人对象 */

    public Data data;

    @Override
    public String toString() {
        // Data does not override toString, so the data part prints as the default object text.
        return "FellowTravelerModel{" +
                "data=" + data +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first and data second, matching the read order in
        // XUserInfo(Parcel). A null data is written as a null marker and read back as null.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public XUserInfo() {
    }

    protected XUserInfo(Parcel in) {
        super(in);
        // Data's class loader is passed so the framework can find Data.CREATOR while unparceling.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    /**
     * Android uses this field to rebuild XUserInfo, through the constructor that reads the
     * superclass part before data.
     */
    public static final Creator<XUserInfo> CREATOR = new Creator<XUserInfo>() {

        public XUserInfo createUserInfo(Parcel source) {
            return new XUserInfo(source);
        }

        public XUserInfo[] newUserInfoArray(int size) {
            return new XUserInfo[size];
        }

        @Override
        public XUserInfo createFromParcel(Parcel source) {
            return createUserInfo(source);
        }

        @Override
        public XUserInfo[] newArray(int size) {
            return newUserInfoArray(size);
        }
    };
}
