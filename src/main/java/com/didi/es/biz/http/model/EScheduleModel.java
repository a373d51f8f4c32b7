/*
 * Describes one approval schedule: scene and sub-type codes, display texts, a default car level,
 * origin and destination cities with their rule ids, a payment type, limit text, order counters
 * and the orders bound to the schedule. Every scalar value, the order counts included, is a
 * string, like the code constants declared above. Nothing is computed here. The class only stores
 * values and moves them across Parcels, where writeToParcel and the Parcel constructor walk the
 * fields in one fixed sequence that ends with orderList and then rulePkId.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 审批单模型
 * 1 审批单适用的场景、出行方式等
 * 2 审批单绑定的订单列表
 */
public class EScheduleModel implements Parcelable {
    /** 城内用车 */
    public static final String CITY_USE_CAR = "1";
    /**  机场接送机 */
    public static final String AIRPORT_USE_CAR = "2";
    /**  送机 */
    public static final String AIRPORT_SEND = "3";
    /** 接机 */
    public static final String AIRPORT_PICKUP = "4";
    /** 接送站 */
    public static final String SEND_PICKUP_SERVER = "5";
    /** 送站 */
    public static final String SEND_SERVER = "6";
    /**  接站 */
    public static final String PICKUP_SERVER = "7";
    /**  送火车 */
    public static final String SEND_TRAIN = "8";
    /**  接火车 */
    public static final String PICKUP_TRAIN = "9";
    /**  送汽车 */
    public static final String SEND_BUS = "10";
    /**  接汽车 */
    public static final String PICKUP_BUS = "11";

    // 对公支付
    public static final String PAY_ENTERPRISE = "1";
    // 对私支付
    public static final String PAY_PSRSONAL = "2";

    /**
     * Kept as a string, so compare it with the String code constants above using equals.
     * PAY_ENTERPRISE and PAY_PSRSONAL reuse "1" and "2", so a value on its own does not tell which
     * set of constants it matches.
     */
    private String type;

    /**
     * This class defines no setter for ruleId; the Parcel constructor is the only place in this
     * class that assigns it.
     */
    private String ruleId;

    private String title;

    private String subType;

    private String content;

    private String defaultCarLevelId;

    private String fromCityName;

    private String toCityName;

    private String fromCityRuleId;

    private String toCityRuleId;

    private String payType;

    private String limitContent;

    /**
     * Order counts arrive as strings, so any arithmetic or comparison needs parsing first, and
     * Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    private String finishOrderNum;

    private String totalOrderNum;

    private String more;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getRulePkId() {
        return rulePkId;
    }

    /**
     * Declared among the getters but written last in writeToParcel, after orderList, and read last
     * in the Parcel constructor; like ruleId it has no setter here.
     */
    private String rulePkId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDefaultCarLevelId() {
        return defaultCarLevelId;
    }

    public void setDefaultCarLevelId(String defaultCarLevelId) {
        this.defaultCarLevelId = defaultCarLevelId;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    public String getToCityName() {
        return toCityName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    public String getFromCityRuleId() {
        return fromCityRuleId;
    }

    public void setFromCityRuleId(String fromCityRuleId) {
        this.fromCityRuleId = fromCityRuleId;
    }

    public String getToCityRuleId() {
        return toCityRuleId;
    }

    public void setToCityRuleId(String toCityRuleId) {
        this.toCityRuleId = toCityRuleId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getLimitContent() {
        return limitContent;
    }

    public void setLimitContent(String limitContent) {
        this.limitContent = limitContent;
    }

    public String getFinishOrderNum() {
        return finishOrderNum;
    }

    public void setFinishOrderNum(String finishOrderNum) {
        this.finishOrderNum = finishOrderNum;
    }

    public String getTotalOrderNum() {
        return totalOrderNum;
    }

    public void setTotalOrderNum(String totalOrderNum) {
        this.totalOrderNum = totalOrderNum;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public List<EOrderInfoModel> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<EOrderInfoModel> orderList) {
        this.orderList = orderList;
    }

    /**
     * Written with writeTypedList and rebuilt with EOrderInfoModel.CREATOR, so a null list stays
     * null after parcelling.
     */
    private List<EOrderInfoModel> orderList;


    /**
     * Leaves every field, the order list included, null until the setters fill them.
     */
    public EScheduleModel() {
    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format: it follows the declaration order from type to
        // more, then writes orderList, then rulePkId. Adding or moving a write without the
        // matching read shifts every later value into the wrong field.
        dest.writeString(this.type);
        dest.writeString(this.ruleId);
        dest.writeString(this.title);
        dest.writeString(this.subType);
        dest.writeString(this.content);
        dest.writeString(this.defaultCarLevelId);
        dest.writeString(this.fromCityName);
        dest.writeString(this.toCityName);
        dest.writeString(this.fromCityRuleId);
        dest.writeString(this.toCityRuleId);
        dest.writeString(this.payType);
        dest.writeString(this.limitContent);
        dest.writeString(this.finishOrderNum);
        dest.writeString(this.totalOrderNum);
        dest.writeString(this.more);
        // orderList sits between the last string and rulePkId, so the reader has to consume the
        // whole typed list before it reaches rulePkId.
        dest.writeTypedList(this.orderList);
        dest.writeString(this.rulePkId);
    }

    protected EScheduleModel(Parcel in) {
        this.type = in.readString();
        this.ruleId = in.readString();
        this.title = in.readString();
        this.subType = in.readString();
        this.content = in.readString();
        this.defaultCarLevelId = in.readString();
        this.fromCityName = in.readString();
        this.toCityName = in.readString();
        this.fromCityRuleId = in.readString();
        this.toCityRuleId = in.readString();
        this.payType = in.readString();
        this.limitContent = in.readString();
        this.finishOrderNum = in.readString();
        this.totalOrderNum = in.readString();
        this.more = in.readString();
        // read in the same order as writeToParcel writes
        this.orderList = in.createTypedArrayList(EOrderInfoModel.CREATOR);
        this.rulePkId = in.readString();
    }

    /**
     * Lets parent models rebuild entries, as EScheduleCityModel and EScheduleListModel do through
     * createTypedArrayList.
     */
    public static final Parcelable.Creator<EScheduleModel> CREATOR = new Parcelable
            .Creator<EScheduleModel>() {
        public EScheduleModel createFromParcel(Parcel source) {
            return new EScheduleModel(source);
        }

        public EScheduleModel[] newArray(int size) {
            return new EScheduleModel[size];
        }
    };

    @Override
    public String toString() {
        // Prints every field except rulePkId, and prints orderList through each entry's own
        // toString.
        return "EScheduleModel{" + "type='" + type + '\'' + ", ruleId='" + ruleId + '\'' + ", title='"
                + title + '\'' + ", subType='" + subType + '\'' + ", content='" + content + '\''
                + ", defaultCarLevelId='" + defaultCarLevelId + '\'' + ", fromCityName='" + fromCityName
                + '\'' + ", toCityName='" + toCityName + '\'' + ", fromCityRuleId='" + fromCityRuleId + '\''
                + ", toCityRuleId='" + toCityRuleId + '\'' + ", payType='" + payType + '\'' + ", limitContent='"
                + limitContent + '\'' + ", finishOrderNum='" + finishOrderNum + '\'' + ", totalOrderNum='"
                + totalOrderNum + '\'' + ", more='" + more + '\'' + ", orderList=" + orderList + '}';
    }

}
