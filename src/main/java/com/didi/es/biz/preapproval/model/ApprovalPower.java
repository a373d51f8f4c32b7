/*
 * Models a pre-approval requisition: its rule and status, time window, where a car may be booked,
 * route endpoints, allowances and which scene it belongs to. Callers fill the public fields
 * directly or copy them from another instance with update, and the scene checks read
 * requisitionType. getFromAddr and getToAddr build Address objects from the stored route strings
 * only when booking is limited to a route. All instance fields cross process boundaries as a
 * Parcelable, written and read in one fixed order after BaseResult's own data.
 */
package com.didi.es.biz.preapproval.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.base.log.EsLogger;
import com.didi.es.biz.http.model.Address;
import com.didi.es.biz.http.model.BaseResult;
import com.didi.hotpatch.Hack;

/**
 * 预审批信息
 */
public class ApprovalPower extends BaseResult {
    // 企业出行
    public static final int REQ_TYPE_TRAVEL = 2;
    // 企业用车
    public static final int REQ_TYPE_BUSINESS = 1;
    // 场景共用
    public static final int REQ_TYPE_SCGY = 4;

    // 不限制
    public static final int USE_CAR_POSITION_ANY = 1;
    // 按城市
    public static final int USE_CAR_POSITION_CITY = 2;
    // 按路线
    public static final int USE_CAR_POSITION_LINE = 3;

    // 跳转申请
    public static final int RC_GO_APPLY = 2;
    // 跳转出行
    public static final int RC_GO_TRAVEL_APPLY = 5;

    /**
     * These result codes, 3 and 4, sit between RC_GO_APPLY (2) and RC_GO_TRAVEL_APPLY (5), so the
     * five codes from 2 to 6 declared here all have different values.
     */
    public static final int RESULT_CODE_CANCEL_TRAVEL_APPLY = 3;
    public static final int RESULT_CODE_CANCEL_BUSINESS_APPLY = 4;

    // 跳转审批
    public static final int RC_GO_APPROVAL_APPLY = 6;

    /**
     * 需求id
     */
    public String requisitionId;
    /**
     * 审批单 中的 规则id
     */
    public String ruleId;
    /**
     * 审批用车原因 标题
     */
    public String title;

    /**
     * 审批原因 的“状态名”
     */
    public String statusName;

    /**
     * 审批原因 的“状态”
     */
    public int statusType;

    /**
     * 审批原因 的“可用”
     */
    public String available;

    /**
     * The start and end of the window are kept as raw strings; nothing in this class parses or
     * compares them.
     */
    public String startTime;

    public String endTime;

    /**
     * 约车位置
     */
    public int useCarPosition;

    /**
     * 起点名称
     */
    public String fromName;

    /**
     * 终点名称
     */
    public String toName;
    /**
     * 起点纬度
     */
    public String flat;
    /**
     * 起点经度
     */
    public String flng;
    /**
     * 终点纬度
     */
    public String tlat;

    /**
     * 终点经度
     */
    public String tlng;
    /**
     * 起点城市id
     */
    public String fromCity;
    /**
     * 终点城市id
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
     * 起点地址
     */
    public String fromAddress;
    /**
     * 终点地址
     */
    public String toAddress;

    /**
     * 是否允许往返
     */
    public String roundTrip;

    /**
     * 每日设置的用车次数
     */
    public int dailyCountLimit;

    /**
     * 可用车型
     */
    public String availableCarType;
    /**
     * Of the fields below, budgetCenterId, dailyAllowance, allowance and showH5 travel through the
     * Parcel and toString but are not copied by update.
     */
    public String budgetCenterId;
    public String perAllowance;
    public String orderAllowance;
    public int defaultCarLevelId;
    public String dailyAllowance;
    public String allowance;
    public int showH5;
    /**
     * The field initializer runs for both the no-argument and the String constructor, so a new
     * instance counts as a business-scene requisition until the field is set. The Parcel
     * constructor overwrites it with the stored value.
     */
    public int requisitionType = REQ_TYPE_BUSINESS;
    public String requisitionUrl;
    public String budgetCenterName;
    public String rulePkId;

    public ApprovalPower() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Sets only the requisition id; every other field keeps its Java default except
     * requisitionType, which starts as REQ_TYPE_BUSINESS.
     */
    public ApprovalPower(String requisitionId) {
        this.requisitionId = requisitionId;
    }

    /**
     * Returns a start Address only when useCarPosition is USE_CAR_POSITION_LINE (3) and both start
     * coordinates are non-empty. Unrestricted or city-only booking (1 or 2) gives null.
     */
    public Address getFromAddr() {
        if (useCarPosition == USE_CAR_POSITION_LINE) {
            if (TextUtils.isEmpty(flat) || TextUtils.isEmpty(flng)) {
                return null;
            }
            Address result = new Address();
            result.setDisplayname(fromName);
            result.setCityName(fromCityName);
            result.setAddress(fromAddress);
            result.setCityId(fromCity);
            // A coordinate that is not a number is logged and swallowed, and the Address is still
            // returned with name, city and address set. For example, with flat "39.9" and flng
            // "abc", the latitude is set to 39.9 and the longitude is never set.
            try {
                result.setLat(Double.parseDouble(flat));
                result.setLng(Double.parseDouble(flng));
            } catch (Exception e) {
                EsLogger.log(ApprovalPower.class.getName(), "getFromAddr Exception", e.toString());
                e.printStackTrace();
            }
            return result;
        }
        return null;
    }

    /**
     * 是否是企业用车
     */
    public boolean isBusinessScene() {
        // Each of the three scene checks tests one code (1, 2 or 4). Any other requisitionType,
        // such as 3, makes all three return false.
        return requisitionType == REQ_TYPE_BUSINESS;
    }

    /**
     * 是否是普通企业出行
     */
    public boolean isTravelScene() {
        return requisitionType == REQ_TYPE_TRAVEL;
    }

    /**
     * 是否是情景共用
     */
    public boolean isSctx() {
        return requisitionType == REQ_TYPE_SCGY;
    }


    /**
     * Mirrors getFromAddr using the end fields. The two checks are independent, so a route with
     * start coordinates but an empty tlat yields a start Address and a null end.
     */
    public Address getToAddr() {
        if (useCarPosition == USE_CAR_POSITION_LINE) {
            if (TextUtils.isEmpty(tlat) || TextUtils.isEmpty(tlng)) {
                return null;
            }
            Address result = new Address();
            result.setDisplayname(toName);
            result.setCityName(toCityName);
            result.setAddress(toAddress);
            result.setCityId(toCity);
            try {
                result.setLat(Double.parseDouble(tlat));
                result.setLng(Double.parseDouble(tlng));
            } catch (Exception e) {
                EsLogger.log(ApprovalPower.class.getName(), "getToAddr Exception", e.toString());
                e.printStackTrace();
            }
            return result;
        }

        return null;
    }

    /**
     * Copies field by field from the given instance and ignores null. It leaves useCarPosition,
     * requisitionType, budgetCenterId, dailyAllowance, allowance and showH5 as they were, so
     * getFromAddr, getToAddr and the scene checks keep answering from this object's own values for
     * those.
     */
    public void update(ApprovalPower new_approvalPower) {
        if (new_approvalPower == null) {
            return;
        }
        requisitionId = new_approvalPower.requisitionId;
        ruleId = new_approvalPower.ruleId;
        title = new_approvalPower.title;
        statusName = new_approvalPower.statusName;
        statusType = new_approvalPower.statusType;
        available = new_approvalPower.available;
        startTime = new_approvalPower.startTime;
        endTime = new_approvalPower.endTime;
        fromName = new_approvalPower.fromName;
        toName = new_approvalPower.toName;
        flat = new_approvalPower.flat;
        flng = new_approvalPower.flng;
        tlat = new_approvalPower.tlat;
        tlng = new_approvalPower.tlng;
        fromCity = new_approvalPower.fromCity;
        toCity = new_approvalPower.toCity;
        fromCityName = new_approvalPower.fromCityName;
        toCityName = new_approvalPower.toCityName;
        fromAddress = new_approvalPower.fromAddress;
        toAddress = new_approvalPower.toAddress;
        roundTrip = new_approvalPower.roundTrip;
        availableCarType = new_approvalPower.availableCarType;
        perAllowance = new_approvalPower.perAllowance;
        orderAllowance = new_approvalPower.orderAllowance;
        defaultCarLevelId = new_approvalPower.defaultCarLevelId;
        requisitionUrl = new_approvalPower.requisitionUrl;
        dailyCountLimit = new_approvalPower.dailyCountLimit;
        budgetCenterName = new_approvalPower.budgetCenterName;
        rulePkId = new_approvalPower.rulePkId;
    }

    @Override
    public String toString() {
        // Lists every instance field, including those update does not copy, so the log shows the
        // full state.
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
                ", budgetCenterId='" + budgetCenterId + '\'' +
                ", perAllowance='" + perAllowance + '\'' +
                ", orderAllowance='" + orderAllowance + '\'' +
                ", defaultCarLevelId=" + defaultCarLevelId +
                ", dailyAllowance='" + dailyAllowance + '\'' +
                ", allowance='" + allowance + '\'' +
                ", showH5=" + showH5 +
                ", requisitionType=" + requisitionType +
                ", requisitionUrl='" + requisitionUrl + '\'' +
                ", dailyCountLimit='" + dailyCountLimit + '\'' +
                ", budgetCenterName='" + budgetCenterName + '\'' +
                ", rulePkId='" + rulePkId + '\'' +
                '}';
    }

    /**
     * Android rebuilds instances through this static CREATOR; createFromParcel delegates to the
     * protected Parcel constructor and newArray makes typed arrays.
     */
    public static final Parcelable.Creator<ApprovalPower> CREATOR = new Parcelable.Creator<ApprovalPower>() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public ApprovalPower createFromParcel(Parcel source) {
            return new ApprovalPower(source);
        }

        @Override
        public ApprovalPower[] newArray(int size) {
            return new ApprovalPower[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, after BaseResult's own data.
     * Any field added, removed or reordered in one method must change in the other, or later
     * values are read into the wrong fields.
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
        // dailyCountLimit is read here, after roundTrip and before availableCarType. This matches
        // the write order rather than the order in which the fields are declared.
        this.dailyCountLimit = in.readInt();
        this.availableCarType = in.readString();
        this.budgetCenterId = in.readString();
        this.perAllowance = in.readString();
        this.orderAllowance = in.readString();
        this.defaultCarLevelId = in.readInt();
        this.dailyAllowance = in.readString();
        this.allowance = in.readString();
        this.showH5 = in.readInt();
        // Restoring the stored type replaces the REQ_TYPE_BUSINESS default, so the scene checks on
        // a rebuilt copy match the original.
        this.requisitionType = in.readInt();
        this.requisitionUrl = in.readString();
        this.budgetCenterName = in.readString();
        this.rulePkId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first, so its Parcel constructor can consume its own data before
        // this class reads on.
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
        dest.writeInt(this.dailyCountLimit);
        dest.writeString(this.availableCarType);
        dest.writeString(this.budgetCenterId);
        dest.writeString(this.perAllowance);
        dest.writeString(this.orderAllowance);
        dest.writeInt(this.defaultCarLevelId);
        dest.writeString(this.dailyAllowance);
        dest.writeString(this.allowance);
        dest.writeInt(this.showH5);
        dest.writeInt(this.requisitionType);
        dest.writeString(this.requisitionUrl);
        dest.writeString(this.budgetCenterName);
        dest.writeString(this.rulePkId);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }


}
