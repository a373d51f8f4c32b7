/*
 * Describes one schedule entry: trip kind, departure and destination cities with their rule ids,
 * payment method, default car level, limit text, order counts and the orders themselves. Every
 * value is kept as a string, counts included. The class parcels them as eleven strings followed by
 * a typed list of EOrderInfoModel, and the Parcel constructor reads them back in the same order.
 */
package com.didi.es.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EScheduleModel implements Parcelable {
    /**
     * The trip-type and pay-type codes share the string values "1" and "2", so compare type only
     * with the first pair and payType only with the second. Compare with equals, since these are
     * strings.
     */
    public static final String CITY_USE_CAR = "1",//市内
            AIRPORT_USE_CAR = "2",//接送机
            PAY_ENTERPRISE = "1",     //企业
            PAY_PSRSONAL = "2";   //个人

    private String type; //出行类型 1=市内 2=接送机
    private String fromCityName; //出发地城市
    private String toCityName; //目的地城市
    private String fromCityRuleId; //出发地城市id
    private String toCityRuleId; //目的地城市id
    private String payType; //支付方式 payType = 1 企业， payType = 2 个人,
    private String defaultCarLevelId; //默认选中的坐车带
    private String limitContent; //出行申请限制描述
    /**
     * The counts are stored as text, so code that needs arithmetic must parse them and handle null
     * or non-numeric values itself.
     */
    private String finishOrderNum; //已完成行程订单数量
    private String totalOrderNum; //总行程订单数量
    private String more; //显示查看更多
    private List<EOrderInfoModel> orderList;

    public String getType() {
        return type;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public String getToCityName() {
        return toCityName;
    }

    public String getFromCityRuleId() {
        return fromCityRuleId;
    }

    public String getToCityRuleId() {
        return toCityRuleId;
    }

    public String getPayType() {
        return payType;
    }

    public String getDefaultCarLevelId() {
        return defaultCarLevelId;
    }

    public String getLimitContent() {
        return limitContent;
    }

    public String getFinishOrderNum() {
        return finishOrderNum;
    }

    public String getTotalOrderNum() {
        return totalOrderNum;
    }

    public String getMore() {
        return more;
    }

    public List<EOrderInfoModel> getOrderList() {
        return orderList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. The Parcel constructor reads the same eleven
        // strings in the same order, so a field added, removed or moved must change in both
        // places, or every later field shifts.
        dest.writeString(this.type);
        dest.writeString(this.fromCityName);
        dest.writeString(this.toCityName);
        dest.writeString(this.fromCityRuleId);
        dest.writeString(this.toCityRuleId);
        dest.writeString(this.payType);
        dest.writeString(this.defaultCarLevelId);
        dest.writeString(this.limitContent);
        dest.writeString(this.finishOrderNum);
        dest.writeString(this.totalOrderNum);
        dest.writeString(this.more);
        dest.writeTypedList(this.orderList);
    }

    public EScheduleModel() {
    }

    protected EScheduleModel(Parcel in) {
        this.type = in.readString();
        this.fromCityName = in.readString();
        this.toCityName = in.readString();
        this.fromCityRuleId = in.readString();
        this.toCityRuleId = in.readString();
        this.payType = in.readString();
        this.defaultCarLevelId = in.readString();
        this.limitContent = in.readString();
        this.finishOrderNum = in.readString();
        this.totalOrderNum = in.readString();
        this.more = in.readString();
        // Each order is rebuilt through EOrderInfoModel.CREATOR. A null list written by
        // writeTypedList reads back as null, not as an empty list.
        this.orderList = in.createTypedArrayList(EOrderInfoModel.CREATOR);
    }

    public static final Creator<EScheduleModel> CREATOR = new Creator<EScheduleModel>() {
        @Override
        public EScheduleModel createFromParcel(Parcel source) {
            return new EScheduleModel(source);
        }

        @Override
        public EScheduleModel[] newArray(int size) {
            return new EScheduleModel[size];
        }
    };
}
