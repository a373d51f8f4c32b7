/*
 * Carries one call-car reminder entry. Gson fills the fields from JSON, three of them under
 * explicit snake_case keys, and Parcelable lets the object travel in Intents or Bundles.
 * writeToParcel, the Parcel constructor and readFromParcel use the same field order: orderId comes
 * first and cityId second, even though cityId is declared first. That shared order is what makes a
 * round trip work. The driverInfo field is typed EOrderStatusModel.DriverInfoModel, not the nested
 * DriverInfoModel, which is a separate Parcelable.
 */
package com.didi.es.biz.common.home.v3.home.comItineraryRemind.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.home.v3.home.comOrderStatus.model.EOrderStatusModel;
import com.google.gson.annotations.SerializedName;

public class ETravelRemindCallcarModel implements Parcelable {
    public int cityId;
    public String orderId;
    /**
     * The JSON key "status" fills orderStatus, so the JSON name and the Java name differ here.
     */
    @SerializedName("status")
    public int orderStatus;
    public String statusValue;
    @SerializedName("status_color")
    public String statusColor;
    public String showTime;
    @SerializedName("show_sub_title")
    public String showSubTitle;
    public String showTitle;
    public String addrFrom;
    public String addrTo;
    public EOrderStatusModel.DriverInfoModel driverInfo;

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    @Override
    public String toString() {
        return "ETravelRemindCallcarModel{" +
                "orderId='" + orderId + '\'' +
                ", cityId=" + cityId +
                ", orderStatus=" + orderStatus +
                ", statusValue='" + statusValue + '\'' +
                ", statusColor='" + statusColor + '\'' +
                ", showTime='" + showTime + '\'' +
                ", showTitle='" + showTitle + '\'' +
                ", addrFrom='" + addrFrom + '\'' +
                ", addrTo='" + addrTo + '\'' +
                ", driverInfo=" + driverInfo +
                ", showSubTitle='" + showSubTitle + '\'' +
                '}';
    }

    /**
     * No file descriptors are written, so the contents flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel format, and both readers must follow it exactly: orderId, cityId,
     * orderStatus, statusValue, statusColor, showTime, showTitle, addrFrom, addrTo, driverInfo,
     * showSubTitle. A new field has to go in at the same position in the Parcel constructor and in
     * readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeInt(this.cityId);
        dest.writeInt(this.orderStatus);
        dest.writeString(this.statusValue);
        dest.writeString(this.statusColor);
        dest.writeString(this.showTime);
        dest.writeString(this.showTitle);
        dest.writeString(this.addrFrom);
        dest.writeString(this.addrTo);
        // writeParcelable writes the class name ahead of the data, or a null marker when
        // driverInfo is null, so a null driver survives the round trip.
        dest.writeParcelable(this.driverInfo, flags);
        dest.writeString(this.showSubTitle);
    }

    /**
     * Refills an existing instance in the same order as the Parcel constructor. The parcel's read
     * position must be at the start of this object's data.
     */
    public void readFromParcel(Parcel source) {
        this.orderId = source.readString();
        this.cityId = source.readInt();
        this.orderStatus = source.readInt();
        this.statusValue = source.readString();
        this.statusColor = source.readString();
        this.showTime = source.readString();
        this.showTitle = source.readString();
        this.addrFrom = source.readString();
        this.addrTo = source.readString();
        // The class loader lets readParcelable find the CREATOR for the class name that
        // writeParcelable stored.
        this.driverInfo = source.readParcelable(EOrderStatusModel.DriverInfoModel.class.getClassLoader());
        this.showSubTitle = source.readString();
    }

    public ETravelRemindCallcarModel() {
    }

    protected ETravelRemindCallcarModel(Parcel in) {
        this.orderId = in.readString();
        this.cityId = in.readInt();
        this.orderStatus = in.readInt();
        this.statusValue = in.readString();
        this.statusColor = in.readString();
        this.showTime = in.readString();
        this.showTitle = in.readString();
        this.addrFrom = in.readString();
        this.addrTo = in.readString();
        this.driverInfo = in.readParcelable(EOrderStatusModel.DriverInfoModel.class.getClassLoader());
        this.showSubTitle = in.readString();
    }

    /**
     * The framework calls createFromParcel to rebuild instances from a parcel; newArray backs
     * typed arrays of this class.
     */
    public static final Parcelable.Creator<ETravelRemindCallcarModel> CREATOR = new Parcelable.Creator<ETravelRemindCallcarModel>() {
        @Override
        public ETravelRemindCallcarModel createFromParcel(Parcel source) {
            return new ETravelRemindCallcarModel(source);
        }

        @Override
        public ETravelRemindCallcarModel[] newArray(int size) {
            return new ETravelRemindCallcarModel[size];
        }
    };

    /**
     * Driver details held as plain strings, including order count and star level. Its only
     * constructor takes a Parcel, so instances come from CREATOR or from code that already holds a
     * parcel.
     */
    public static class DriverInfoModel implements Parcelable {
        public String avatarUrl;
        public String carColor;
        public String carLicense;
        public String carVersion;
        public String carImage;
        public String cntOrder;
        public String nickname;
        public String phone;
        public String starLevel;

        @Override
        public String toString() {
            return "DriverInfoModel{" +
                    "avatarUrl='" + avatarUrl + '\'' +
                    "carColor='" + carColor + '\'' +
                    "carLicense='" + carLicense + '\'' +
                    "carVersion='" + carVersion + '\'' +
                    "carImage='" + carImage + '\'' +
                    "cntOrder='" + cntOrder + '\'' +
                    "nickname='" + nickname + '\'' +
                    "phone='" + phone + '\'' +
                    "starLevel='" + starLevel + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nine strings in declaration order, and the Parcel constructor reads them back in
         * that same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.avatarUrl);
            dest.writeString(this.carColor);
            dest.writeString(this.carLicense);
            dest.writeString(this.carVersion);
            dest.writeString(this.carImage);
            dest.writeString(this.cntOrder);
            dest.writeString(this.nickname);
            dest.writeString(this.phone);
            dest.writeString(this.starLevel);
        }

        protected DriverInfoModel(Parcel in) {
            this.avatarUrl = in.readString();
            this.carColor = in.readString();
            this.carLicense = in.readString();
            this.carVersion = in.readString();
            this.carImage = in.readString();
            this.cntOrder = in.readString();
            this.nickname = in.readString();
            this.phone = in.readString();
            this.starLevel = in.readString();
        }

        public static final Creator<DriverInfoModel> CREATOR = new Creator<DriverInfoModel>() {
            @Override
            public DriverInfoModel createFromParcel(Parcel source) {
                return new DriverInfoModel(source);
            }

            @Override
            public DriverInfoModel[] newArray(int size) {
                return new DriverInfoModel[size];
            }
        };
    }
}
