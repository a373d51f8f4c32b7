/*
 * Holds one train-ticket reminder order as public fields that Gson fills from JSON, with some keys
 * renamed through @SerializedName, and lets Android carry it across components as a Parcelable.
 * writeToParcel, readFromParcel and the Parcel constructor all walk the fields in one fixed order:
 * strings, with ints at status, cityId and bookingType. Reads must mirror the write order exactly,
 * or every later value lands in the wrong field or is read with the wrong type. CREATOR rebuilds
 * instances through the protected Parcel constructor, and toString renders every field as text.
 */
package com.didi.es.biz.common.home.v3.home.comItineraryRemind.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 接送出行提醒 -- 火车票提醒订单数据Model
 */
public class ETravelRemindTrainModel implements Parcelable {
    /**
     * 订单id
     */
    public String orderId;
    /**
     * 订单状态
     */
    public int status;
    /**
     * 状态名称
     */
    public String statusValue;
    /**
     * 状态名颜色
     */
    @SerializedName("status_color")
    public String statusColor;
    /**
     * 这个订单所在城市ID
     */
    public int cityId;
    /**
     * 主标题显示文案
     */
    public String showTitle;
    /**
     * 车次
     */
    public String trainCode;
    /**
     * 出发站名称
     */
    public String fromStationName;
    /**
     * 到达站名称
     */
    public String toStationName;
    /**
     * 开车时间
     */
    public String startTime;
    /**
     * 到达时间
     */
    public String arriveTime;
    /**
     * 车程
     */
    public String duration;
    /**
     * 乘客电话
     */
    public String passengerPhone;
    /**
     * 乘客名称
     */
    public String passengerName;
    /**
     * 车厢号
     */
    public String coachName;
    /**
     * 座位号
     */
    public String seatName;
    /**
     * 出行日期展示
     */
    public String showTime;
    /**
     * Read from the JSON key check_in; any new annotated field must also be added to the toString,
     * write and both read paths.
     */
    @SerializedName("check_in")
    public String checkIn;
    /**
     * 订单类型
     */
    @SerializedName("booking_type")
    public int bookingType;
    /**
     * 订单二级标题文案
     */
    @SerializedName("show_sub_title")
    public String showSubTitle;
    /**
     * Last value in the parcel layout, so a field appended after it has to be appended in the same
     * place in writeToParcel, readFromParcel and the Parcel constructor.
     */
    public String travelId;

    /**
     * String fields are wrapped in single quotes and int fields are not; a null string prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "ETravelRemindTrainModel{"
                + "orderId='" + orderId + '\''
                + ", status=" + status
                + ", statusValue='" + statusValue + '\''
                + ", statusColor='" + statusColor + '\''
                + ", cityId=" + cityId
                + ", showTitle='" + showTitle + '\''
                + ", trainCode='" + trainCode + '\''
                + ", fromStationName='" + fromStationName + '\''
                + ", toStationName='" + toStationName + '\''
                + ", startTime='" + startTime + '\''
                + ", arriveTime='" + arriveTime + '\''
                + ", duration='" + duration + '\''
                + ", passengerPhone='" + passengerPhone + '\''
                + ", passengerName='" + passengerName + '\''
                + ", coachName='" + coachName + '\''
                + ", seatName='" + seatName + '\''
                + ", showTime='" + showTime + '\''
                + ", checkIn='" + checkIn + '\''
                + ", bookingType=" + bookingType
                + ", showSubTitle='" + showSubTitle + '\''
                + ", travelId='" + travelId + '\''
                + '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; the sequence here is the contract that both readers depend on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as a null marker, and readString returns null for it, so absent
        // values survive the round trip.
        dest.writeString(this.orderId);
        dest.writeInt(this.status);
        dest.writeString(this.statusValue);
        dest.writeString(this.statusColor);
        dest.writeInt(this.cityId);
        dest.writeString(this.showTitle);
        dest.writeString(this.trainCode);
        dest.writeString(this.fromStationName);
        dest.writeString(this.toStationName);
        dest.writeString(this.startTime);
        dest.writeString(this.arriveTime);
        dest.writeString(this.duration);
        dest.writeString(this.passengerPhone);
        dest.writeString(this.passengerName);
        dest.writeString(this.coachName);
        dest.writeString(this.seatName);
        dest.writeString(this.showTime);
        dest.writeString(this.checkIn);
        dest.writeInt(this.bookingType);
        dest.writeString(this.showSubTitle);
        dest.writeString(this.travelId);
    }

    /**
     * Refills an existing instance in the same order as writeToParcel; CREATOR does not call it
     * and uses the constructor below.
     */
    public void readFromParcel(Parcel source) {
        this.orderId = source.readString();
        this.status = source.readInt();
        this.statusValue = source.readString();
        this.statusColor = source.readString();
        this.cityId = source.readInt();
        this.showTitle = source.readString();
        this.trainCode = source.readString();
        this.fromStationName = source.readString();
        this.toStationName = source.readString();
        this.startTime = source.readString();
        this.arriveTime = source.readString();
        this.duration = source.readString();
        this.passengerPhone = source.readString();
        this.passengerName = source.readString();
        this.coachName = source.readString();
        this.seatName = source.readString();
        this.showTime = source.readString();
        this.checkIn = source.readString();
        this.bookingType = source.readInt();
        this.showSubTitle = source.readString();
        this.travelId = source.readString();
    }

    /**
     * No-argument constructor; Gson uses it when it builds instances from JSON, leaving unset ints
     * at 0 and strings at null.
     */
    public ETravelRemindTrainModel() {
    }

    /**
     * Repeats the read order of readFromParcel field for field, so a change to one must be made to
     * both.
     */
    protected ETravelRemindTrainModel(Parcel in) {
        this.orderId = in.readString();
        this.status = in.readInt();
        this.statusValue = in.readString();
        this.statusColor = in.readString();
        this.cityId = in.readInt();
        this.showTitle = in.readString();
        this.trainCode = in.readString();
        this.fromStationName = in.readString();
        this.toStationName = in.readString();
        this.startTime = in.readString();
        this.arriveTime = in.readString();
        this.duration = in.readString();
        this.passengerPhone = in.readString();
        this.passengerName = in.readString();
        this.coachName = in.readString();
        this.seatName = in.readString();
        this.showTime = in.readString();
        this.checkIn = in.readString();
        this.bookingType = in.readInt();
        this.showSubTitle = in.readString();
        this.travelId = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels the type.
     */
    public static final Parcelable.Creator<ETravelRemindTrainModel> CREATOR = new Parcelable.Creator<ETravelRemindTrainModel>() {
        @Override
        public ETravelRemindTrainModel createFromParcel(Parcel source) {
            return new ETravelRemindTrainModel(source);
        }

        @Override
        public ETravelRemindTrainModel[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new ETravelRemindTrainModel[size];
        }
    };
}
