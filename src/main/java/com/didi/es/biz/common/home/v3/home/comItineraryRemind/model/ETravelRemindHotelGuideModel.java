/*
 * Holds one hotel reminder's fields, filled by Gson from JSON and flattened into a Parcel and
 * rebuilt from it. Unlike the flight model it has no nested objects or arrays, so each value goes
 * through writeString or writeInt. writeToParcel, readFromParcel and the protected Parcel
 * constructor walk the same twenty fields in the same order, which follows toString rather than
 * declaration order. CREATOR sends Android's rebuild through that constructor.
 */
package com.didi.es.biz.common.home.v3.home.comItineraryRemind.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Describe: 酒店打车提醒实体类
 */
public class ETravelRemindHotelGuideModel implements Parcelable{

    public String orderId;
    public int status;
    public String statusValue;
    /**
     * Filled from the JSON key booking_type. In the Parcel it sits near the end, after travelType,
     * not next to the fields declared with it.
     */
    @SerializedName("booking_type")
    public int bookingType;

    @Override
    public String toString() {
        // Reads fields that are declared further down; Java allows this because instance fields
        // are visible throughout the class body.
        return "ETravelRemindHotelGuideModel{" +
                "orderId='" + orderId + '\'' +
                ", status=" + status +
                ", statusValue='" + statusValue + '\'' +
                ", statusColor='" + statusColor + '\'' +
                ", showTime='" + showTime + '\'' +
                ", showTitle='" + showTitle + '\'' +
                ", cityId=" + cityId +
                ", hotelAddress='" + hotelAddress + '\'' +
                ", hotelLatitude='" + hotelLatitude + '\'' +
                ", hotelLongitude='" + hotelLongitude + '\'' +
                ", hotelName='" + hotelName + '\'' +
                ", hotelPhone='" + hotelPhone + '\'' +
                ", roomLabels='" + roomLabels + '\'' +
                ", hotelNameEn='" + hotelNameEn + '\'' +
                ", hotelMapSchema='" + hotelMapSchema + '\'' +
                ", isIntl=" + isIntl +
                ", travelType='" + travelType + '\'' +
                ", bookingType=" + bookingType +
                ", showSubTitle='" + showSubTitle + '\'' +
                ", travelId='" + travelId + '\'' +
                '}';
    }

    @SerializedName("status_color")
    public String statusColor;
    public String showTime;
    public String showTitle;
    public int cityId;
    public String hotelAddress;
    /**
     * Latitude and longitude are kept as the strings that arrive in the JSON, so any caller that
     * needs numbers must parse them and handle null or malformed text itself.
     */
    public String hotelLatitude;
    public String hotelLongitude;
    public String hotelName;
    public String hotelPhone;
    public String roomLabels;
    public String hotelNameEn;
    public String hotelMapSchema;
    public String travelType;
    /**
     * Parceled as an int just after hotelMapSchema; reading it at another position would shift
     * travelType and every string after it.
     */
    public int isIntl;
    @SerializedName("show_sub_title")
    public String showSubTitle;
    public String travelId;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This sequence must mirror readFromParcel and the constructor. A Parcel has no field
        // tags, so adding a field to only one of the three shifts every value read after it.
        parcel.writeString(orderId);
        parcel.writeInt(status);
        parcel.writeString(statusValue);
        parcel.writeString(statusColor);
        parcel.writeString(showTime);
        parcel.writeString(showTitle);
        parcel.writeInt(cityId);
        parcel.writeString(hotelAddress);
        parcel.writeString(hotelLatitude);
        parcel.writeString(hotelLongitude);
        parcel.writeString(hotelName);
        parcel.writeString(hotelPhone);
        parcel.writeString(roomLabels);
        parcel.writeString(hotelNameEn);
        parcel.writeString(hotelMapSchema);
        parcel.writeInt(isIntl);
        parcel.writeString(travelType);
        parcel.writeInt(bookingType);
        parcel.writeString(showSubTitle);
        parcel.writeString(travelId);
    }

    /**
     * Overwrites all twenty fields of an existing instance in place, in the same order the
     * constructor uses.
     */
    public void readFromParcel(Parcel parcel) {
        orderId = parcel.readString();
        status = parcel.readInt();
        statusValue = parcel.readString();
        statusColor = parcel.readString();
        showTime = parcel.readString();
        showTitle = parcel.readString();
        cityId = parcel.readInt();
        hotelAddress = parcel.readString();
        hotelLatitude = parcel.readString();
        hotelLongitude = parcel.readString();
        hotelName = parcel.readString();
        hotelPhone = parcel.readString();
        roomLabels = parcel.readString();
        hotelNameEn = parcel.readString();
        hotelMapSchema = parcel.readString();
        isIntl = parcel.readInt();
        travelType = parcel.readString();
        bookingType = parcel.readInt();
        showSubTitle = parcel.readString();
        travelId = parcel.readString();
    }

    /**
     * Gives Gson and hand-built callers a no-argument constructor.
     */
    public ETravelRemindHotelGuideModel() {
    }

    protected ETravelRemindHotelGuideModel(Parcel in) {
        orderId = in.readString();
        status = in.readInt();
        statusValue = in.readString();
        statusColor = in.readString();
        showTime = in.readString();
        showTitle = in.readString();
        cityId = in.readInt();
        hotelAddress = in.readString();
        hotelLatitude = in.readString();
        hotelLongitude = in.readString();
        hotelName = in.readString();
        hotelPhone = in.readString();
        roomLabels = in.readString();
        hotelNameEn = in.readString();
        hotelMapSchema = in.readString();
        isIntl = in.readInt();
        travelType = in.readString();
        bookingType = in.readInt();
        showSubTitle = in.readString();
        travelId = in.readString();
    }

    /**
     * Raw Creator whose Object-returning methods delegate to typed helpers. newArray returns an
     * array of nulls of the given size.
     */
    public static final Creator<ETravelRemindHotelGuideModel> CREATOR = new Creator() {
        public ETravelRemindHotelGuideModel newModel(Parcel in) {
            return new ETravelRemindHotelGuideModel(in);
        }

        public ETravelRemindHotelGuideModel[] newModelArray(int size) {
            return new ETravelRemindHotelGuideModel[size];
        }

        public Object createFromParcel(Parcel in) {
            return newModel(in);
        }

        public Object[] newArray(int size) {
            return newModelArray(size);
        }
    };


}
