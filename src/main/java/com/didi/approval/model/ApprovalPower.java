/*
 * Holds one approval grant: its ids, title, status, time window, route and city limits, car types
 * and spending allowances. getFromAddr and getToAddr turn the raw coordinate strings into Address
 * objects, but only for point-to-point limits. update copies another instance's fields into this
 * one. writeToParcel, the Parcel constructor and CREATOR together let instances be passed between
 * Android components.
 */
package com.didi.approval.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.analytics.DebugLog;
import com.didi.es.model.Address;
import com.didi.es.model.BaseResult;

/**
 * Extends BaseResult, whose own data is parcelled first by the super calls in writeToParcel and in
 * the Parcel constructor.
 */
public class ApprovalPower extends BaseResult {

    /**
     * 审批单ID
     */
    public String requisitionId;

    /**
     * 审批规则ID
     */
    public String ruleId;

    /**
     * 标题
     */
    public String title;

    /**
     * 状态描述
     */
    public String statusName;

    /**
     * 状态
     */
    public int statusType;

    /**
     * 可用时间
     */
    public String available;

    /**
     * 开始时间
     */
    public String startTime;

    /**
     * 结束时间
     */
    public String endTime;

    /**
     * 用车位置限制
     */
    public int useCarPosition;
    /**
     * 起点
     */
    public String fromName;

    /**
     * 终点
     */
    public String toName;

    /**
     * 起点坐标
     */
    public String flat;

    /**
     * 起点坐标
     */
    public String flng;

    /**
     * 终点坐标
     */
    public String tlat;

    /**
     * 终点坐标
     */
    public String tlng;

    /**
     * 起点城市
     */
    public String fromCity;

    /**
     * 终点城市
     */
    public String toCity;

    /**
     * 起点城市名称
     */
    public String fromCityName;

    /**
     * 终点城市名称
     */
    public String toCityName;

    /**
     * 起点具体地址
     */
    public String fromAddress;

    /**
     * 终点具体地址
     */
    public String toAddress;

    /**
     * 是否允许往返
     */
    public String roundTrip;

    /**
     * 可用车型
     */
    public String availableCarType;

    /**
     * 可用额度
     */
    public String perAllowance;

    /**
     * 全部可用额度
     */
    public String orderAllowance;

    /**
     * 默认车型
     */
    public int defaultCarLevelId;

    /**
     * 每天限额
     */
    public String dailyAllowance;

    /**
     * 每次限额
     */
    public String allowance;

    /**
     * Values of useCarPosition. getFromAddr and getToAddr compare against the literal 3, which
     * equals USE_CAR_POSITION_LINE.
     */
    public static final int USE_CAR_POSITION_ANY = 1;//不限
    public static final int USE_CAR_POSITION_CITY = 2;//城市限制
    public static final int USE_CAR_POSITION_LINE = 3;//点与点

    /**
     * Leaves every field at its Java default, meaning null strings and zero ints. A useCarPosition
     * of 0 matches none of the constants.
     */
    public ApprovalPower() {
    }

    /**
     * Only the id is set; all other fields keep their defaults.
     */
    public ApprovalPower(String requisitionId) {
        this.requisitionId = requisitionId;
    }


    /**
     * Returns null unless the limit is point-to-point and both start coordinates are non-empty.
     * The text fields are copied as they are, even when null.
     */
    public Address getFromAddr() {
        Address addr = null;
        if (useCarPosition == 3 && !TextUtils.isEmpty(flat) && !TextUtils.isEmpty(flng)) {
            addr = new Address();
            addr.setDisplayname(fromName);
            addr.setCityName(fromCityName);
            addr.setAddress(fromAddress);
            addr.setCityId(fromCity);
            // Example: flat "39.9" and flng "116.4" give lat 39.9 and lng 116.4. If flat is "abc",
            // parsing throws, the error is logged, and the address is still returned with neither
            // coordinate set. If only flng fails to parse, lat is set and lng is not.
            try {
                addr.setLat(Double.parseDouble(flat));
                addr.setLng(Double.parseDouble(flng));
            } catch (Exception e) {
                DebugLog.error(ApprovalPower.class.getName(), "getFromAddr Exception", e.toString());
                e.printStackTrace();
            }
        }
        return addr;
    }


    /**
     * Mirrors getFromAddr for the destination, using tlat, tlng and the to-fields, with the same
     * null and parse rules.
     */
    public Address getToAddr() {
        Address addr = null;
        if (useCarPosition == 3 && !TextUtils.isEmpty(tlat) && !TextUtils.isEmpty(tlng)) {
            addr = new Address();
            addr.setDisplayname(toName);
            addr.setCityName(toCityName);
            addr.setAddress(toAddress);
            addr.setCityId(toCity);
            try {
                addr.setLat(Double.parseDouble(tlat));
                addr.setLng(Double.parseDouble(tlng));
            } catch (Exception e) {
                DebugLog.error(ApprovalPower.class.getName(), "getToAddr Exception", e.toString());
                e.printStackTrace();
            }
        }
        return addr;
    }

    /**
     * Lists every field, including useCarPosition, dailyAllowance and allowance.
     */
    @Override
    public String toString() {
        return "ApprovalPower{" +
                "requisitionId='" + requisitionId + '\'' +
                ", ruleId='" + ruleId + '\'' +
                ", title='" + title + '\'' +
                ", statusName='" + statusName + '\'' +
                ", statusType=" + statusType +
                ", available='" + available + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", useCarPosition=" + useCarPosition +
                ", fromName='" + fromName + '\'' +
                ", toName='" + toName + '\'' +
                ", flat='" + flat + '\'' +
                ", flng='" + flng + '\'' +
                ", tlat='" + tlat + '\'' +
                ", tlng='" + tlng + '\'' +
                ", fromCity='" + fromCity + '\'' +
                ", toCity='" + toCity + '\'' +
                ", fromCityName='" + fromCityName + '\'' +
                ", toCityName='" + toCityName + '\'' +
                ", fromAddress='" + fromAddress + '\'' +
                ", toAddress='" + toAddress + '\'' +
                ", roundTrip='" + roundTrip + '\'' +
                ", availableCarType='" + availableCarType + '\'' +
                ", perAllowance='" + perAllowance + '\'' +
                ", orderAllowance='" + orderAllowance + '\'' +
                ", defaultCarLevelId=" + defaultCarLevelId +
                ", dailyAllowance='" + dailyAllowance + '\'' +
                ", allowance='" + allowance + '\'' +
                '}';
    }

    /**
     * A null argument changes nothing. Every field is copied except useCarPosition, dailyAllowance
     * and allowance, which keep this object's current values.
     */
    public void update(ApprovalPower data) {
        if (data != null) {
            this.requisitionId = data.requisitionId;
            this.ruleId = data.ruleId;
            this.title = data.title;
            this.statusName = data.statusName;
            this.statusType = data.statusType;
            this.available = data.available;
            this.startTime = data.startTime;
            this.endTime = data.endTime;
            this.fromName = data.fromName;
            this.toName = data.toName;

            this.flat = data.flat;
            this.flng = data.flng;
            this.tlat = data.tlat;
            this.tlng = data.tlng;

            this.fromCity = data.fromCity;
            this.toCity = data.toCity;

            this.fromCityName = data.fromCityName;
            this.toCityName = data.toCityName;

            this.fromAddress = data.fromAddress;
            this.toAddress = data.toAddress;

            this.roundTrip = data.roundTrip;
            this.availableCarType = data.availableCarType;
            this.perAllowance = data.perAllowance;
            this.orderAllowance = data.orderAllowance;
            this.defaultCarLevelId = data.defaultCarLevelId;
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor, field by field.
     * Adding, removing or reordering a field on one side only shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super call comes first because the Parcel constructor reads BaseResult's data before
        // these fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.requisitionId);
        dest.writeString(this.ruleId);
        dest.writeString(this.title);
        dest.writeString(this.statusName);
        dest.writeInt(this.statusType);
        dest.writeString(this.available);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.useCarPosition);
        dest.writeString(this.fromName);
        dest.writeString(this.toName);
        dest.writeString(this.flat);
        dest.writeString(this.flng);
        dest.writeString(this.tlat);
        dest.writeString(this.tlng);
        dest.writeString(this.fromCity);
        dest.writeString(this.toCity);
        dest.writeString(this.fromCityName);
        dest.writeString(this.toCityName);
        dest.writeString(this.fromAddress);
        dest.writeString(this.toAddress);
        dest.writeString(this.roundTrip);
        dest.writeString(this.availableCarType);
        dest.writeString(this.perAllowance);
        dest.writeString(this.orderAllowance);
        // defaultCarLevelId is the last int written; the two allowance strings follow it and are
        // read back in the same position.
        dest.writeInt(this.defaultCarLevelId);
        dest.writeString(this.dailyAllowance);
        dest.writeString(this.allowance);
    }

    /**
     * Reads values in exactly the sequence writeToParcel wrote them. readString returns null
     * wherever null was written.
     */
    protected ApprovalPower(Parcel in) {
        super(in);
        this.requisitionId = in.readString();
        this.ruleId = in.readString();
        this.title = in.readString();
        this.statusName = in.readString();
        this.statusType = in.readInt();
        this.available = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.useCarPosition = in.readInt();
        this.fromName = in.readString();
        this.toName = in.readString();
        this.flat = in.readString();
        this.flng = in.readString();
        this.tlat = in.readString();
        this.tlng = in.readString();
        this.fromCity = in.readString();
        this.toCity = in.readString();
        this.fromCityName = in.readString();
        this.toCityName = in.readString();
        this.fromAddress = in.readString();
        this.toAddress = in.readString();
        this.roundTrip = in.readString();
        this.availableCarType = in.readString();
        this.perAllowance = in.readString();
        this.orderAllowance = in.readString();
        this.defaultCarLevelId = in.readInt();
        this.dailyAllowance = in.readString();
        this.allowance = in.readString();
    }

    /**
     * Required by Parcelable for typed lists and readParcelable, as used by ApprovalPowerList and
     * ApprovalProposeinfoModel.
     */
    public static final Parcelable.Creator<ApprovalPower> CREATOR = new Parcelable.Creator<ApprovalPower>() {
        @Override
        public ApprovalPower createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the read order is defined in one place.
            return new ApprovalPower(source);
        }

        @Override
        public ApprovalPower[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new ApprovalPower[size];
        }
    };
}
