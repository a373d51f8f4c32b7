/*
 * Holds one approval form's rules, filled from JSON through the SerializedName keys and passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel move the
 * same fields in the same order after the BaseResult part, so a field added to one must be added
 * at the same position in the other. Query methods turn raw fields into app values: getFromAddr
 * and getToAddr build Address objects for fixed-route forms, isCarCallAble derives whether an
 * order can be placed from statusType, and getExpressTaxiEntryList gathers the three taxi powers
 * into a lazily cached list. update copies a newer form into this instance and clears that cache.
 */
package com.didi.es.biz.common.home.approval;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.biz.common.home.approval.model.BusinessTripTaxiPower;
import com.didi.es.biz.common.home.approval.model.HotelFlightTrainService;
import com.didi.es.biz.common.home.approval.model.TravelSceneModel;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批单权限/规则 model
 *
 */
public class ApprovalPower extends BaseResult {
    /**
     * 审批车不限位置
     */
    public static final int USE_CAR_POSITION_ANY = 1;
    /**
     * 审批车需选择固定城市
     */
    public static final int USE_CAR_POSITION_CITY = 2;
    /**
     * 审批车需选择起终点位置
     */
    public static final int USE_CAR_POSITION_LINE = 3;

    /**
     * 替身审批
     */
    public static final int USE_CAR_REPLACE = 0;
    /**
     * 出行本人审批
     */
    public static final int USE_CAR_TRIVEL = 1;

    /**
     * Identifier of the form; the one-argument constructor sets only this field, and update
     * overwrites it from the source.
     */
    @SerializedName("requisition_id")
    public String requisitionId;
    @SerializedName("rule_id")
    public String ruleId;
    public String title;
    @SerializedName("status_name")
    public String statusName;
    /**
     * Status code read by isCarCallAble: 1, 101, 201 and 204 make the form not callable, and any
     * other value makes it callable.
     */
    @SerializedName("status_type")
    public int statusType;
    public String available;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    /**
     * 审批单行程范围  1: 不需选择起点 2: 需选择起点城市 3: 需选择起终点
     */
    @SerializedName("use_car_position")
    public int useCarPosition;
    @SerializedName("from_name")
    public String fromName;
    @SerializedName("to_name")
    public String toName;
    /**
     * 起点经纬度
     */
    public String flat;
    /**
     * Pairs with flat; getFromAddr returns null when either one is empty, so both must be set for
     * a start point to be used.
     */
    public String flng;
    /**
     * 终点经纬度
     */
    public String tlat;
    /**
     * Pairs with tlat; getToAddr returns null when either one is empty.
     */
    public String tlng;
    @SerializedName("from_city_id")
    public String fromCityId;
    @SerializedName("to_city_id")
    public String toCityId;
    @SerializedName("from_city_name")
    public String fromCityName;
    @SerializedName("to_city_name")
    public String toCityName;
    @SerializedName("from_address")
    public String fromAddress;
    @SerializedName("to_address")
    public String toAddress;
    /**
     * 是否往返
     */
    @SerializedName("round_trip")
    public String roundTrip;
    /**
     * An int, so it reads 0 when the JSON omits the key; update copies it and the parcel carries
     * it.
     */
    @SerializedName("daily_count_limit")
    public int dailyCountLimit;
    @SerializedName("available_car_type")
    public String availableCarType;
    @SerializedName("budget_center_id")
    public String budgetCenterId;
    @SerializedName("per_allowance")
    public String perAllowance;
    @SerializedName("order_allowance")
    public String orderAllowance;
    /**
     * 审批单默认车型
     */
    @SerializedName("default_car_level_id")
    public int defaultCarLevelId;
    /**
     * 日限额
     */
    @SerializedName("daily_allowance")
    public String dailyAllowance;
    /**
     * 额度
     */
    public String allowance;
    /**
     * 事由
     */
    public String reason;
    /**
     * 是否显示 H5 申请
     */
    @SerializedName("show_h5")
    public int showH5;
    /**
     * 用车审批单类型 1：公务，2：差旅
     */
    @SerializedName("requisition_type")
    public int requisitionType = 1;
    /**
     * 用车审批单h5地址
     */
    @SerializedName("requisition_url")
    public String requisitionUrl;

    /**
     * 预算中心名称
     */
    @SerializedName("budget_center_name")
    public String budgetCenterName;
    /**
     * 差旅审批用 关联公务审批ID
     */
    @SerializedName("rule_pk_id")
    public String rulePkId;
    /**
     * 城市专车用车权益，有值时展示
     */
    @SerializedName("city_service")
    public BusinessTripTaxiPower cityTaxiPower;
    /**
     * 接机服务用车权益，有值时展示
     */
    @SerializedName("pick_up_service")
    public BusinessTripTaxiPower pickupAirportTaxiPower;
    /**
     * 送机服务用车权益，有值时展示
     */
    @SerializedName("delivery_service")
    public BusinessTripTaxiPower sendAirportTaxiPower;
    /**
     * 火车/高铁权益，有值时展示
     */
    @SerializedName("train_service")
    public HotelFlightTrainService trainService;
    /**
     * 飞机权益，有值时展示
     */
    @SerializedName("air_ticket_service")
    public HotelFlightTrainService flightService;
    /**
     * 酒店权益，有值时展示
     */
    @SerializedName("hotel_service")
    public HotelFlightTrainService hotelService;

    /**
     * 审批权益
     * 0 替身审批 | 允许替他人代申请,审批单不绑定出行人
     * 1 本人审批 | 允许出行人为本人,审批单绑定出行人
     */
    @SerializedName("use_type")
    public int useType = USE_CAR_TRIVEL;

    /**
     * 是否能下单，本地使用字段，服务器传值，去掉驳回的单子
     */
    @SerializedName("is_call_able")
    private boolean isCallAble = false;

    /**
     * 出行场景，目前只有用车配置 use_car_scene 用车场景
     *
     */
    @SerializedName("scene_info")
    public TravelSceneModel sceneInfo;

    /**
     * 出行场景，目前只有用车配置 use_car_scene 用车场景
     * 单位出行规则 ，用于机构场景申请审批
     *
     */
    @SerializedName("institution_scene_info")
    public TravelSceneModel institutionSceneInfo;


    /**
     * No-argument constructor; when Gson builds through it, the field initializers apply, so
     * requisitionType starts at 1 and useType at USE_CAR_TRIVEL if the JSON lacks those keys.
     */
    public ApprovalPower() {
    }

    /**
     * Builds a form known only by its id; every other field keeps its default unless update later
     * copies a full form in.
     */
    public ApprovalPower(String id) {
        requisitionId = id;
    }

    /**
     * Rebuilds a form from a Parcel written by writeToParcel. Parcel values carry no names, so
     * reads must follow the exact write order, and a shifted read would load one field's value
     * into another. isCallAble is not in the parcel, so it starts false and isCarCallAble
     * recomputes it from statusType.
     */
    protected ApprovalPower(Parcel in) {
        // The BaseResult part comes first, matching super.writeToParcel at the start of
        // writeToParcel.
        super(in);
        requisitionId = in.readString();
        ruleId = in.readString();
        title = in.readString();
        statusName = in.readString();
        statusType = in.readInt();
        available = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        useCarPosition = in.readInt();
        fromName = in.readString();
        toName = in.readString();
        flat = in.readString();
        flng = in.readString();
        tlat = in.readString();
        tlng = in.readString();
        fromCityId = in.readString();
        toCityId = in.readString();
        fromCityName = in.readString();
        toCityName = in.readString();
        fromAddress = in.readString();
        toAddress = in.readString();
        roundTrip = in.readString();
        dailyCountLimit = in.readInt();
        availableCarType = in.readString();
        budgetCenterId = in.readString();
        perAllowance = in.readString();
        orderAllowance = in.readString();
        defaultCarLevelId = in.readInt();
        dailyAllowance = in.readString();
        allowance = in.readString();
        reason = in.readString();
        showH5 = in.readInt();
        requisitionType = in.readInt();
        requisitionUrl = in.readString();
        budgetCenterName = in.readString();
        rulePkId = in.readString();
        // Each nested power is read with its own class loader so the Parcel can find its Creator;
        // a power written as null comes back null.
        cityTaxiPower = in.readParcelable(BusinessTripTaxiPower.class.getClassLoader());
        pickupAirportTaxiPower = in.readParcelable(BusinessTripTaxiPower.class.getClassLoader());
        sendAirportTaxiPower = in.readParcelable(BusinessTripTaxiPower.class.getClassLoader());
        // The cached taxi list travels too; a cache that was null when written stays null, so
        // getExpressTaxiEntryList rebuilds it after unparceling.
        tripTaxiPowers = in.createTypedArrayList(BusinessTripTaxiPower.CREATOR);
        sceneInfo = in.readParcelable(TravelSceneModel.class.getClassLoader());
        institutionSceneInfo = in.readParcelable(TravelSceneModel.class.getClassLoader());
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; this order is the format
     * shared by the two and must change in both places together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(requisitionId);
        dest.writeString(ruleId);
        dest.writeString(title);
        dest.writeString(statusName);
        dest.writeInt(statusType);
        dest.writeString(available);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(useCarPosition);
        dest.writeString(fromName);
        dest.writeString(toName);
        dest.writeString(flat);
        dest.writeString(flng);
        dest.writeString(tlat);
        dest.writeString(tlng);
        dest.writeString(fromCityId);
        dest.writeString(toCityId);
        dest.writeString(fromCityName);
        dest.writeString(toCityName);
        dest.writeString(fromAddress);
        dest.writeString(toAddress);
        dest.writeString(roundTrip);
        dest.writeInt(dailyCountLimit);
        dest.writeString(availableCarType);
        dest.writeString(budgetCenterId);
        dest.writeString(perAllowance);
        dest.writeString(orderAllowance);
        dest.writeInt(defaultCarLevelId);
        dest.writeString(dailyAllowance);
        dest.writeString(allowance);
        dest.writeString(reason);
        dest.writeInt(showH5);
        dest.writeInt(requisitionType);
        dest.writeString(requisitionUrl);
        dest.writeString(budgetCenterName);
        dest.writeString(rulePkId);
        dest.writeParcelable(cityTaxiPower, flags);
        dest.writeParcelable(pickupAirportTaxiPower, flags);
        dest.writeParcelable(sendAirportTaxiPower, flags);
        // writeTypedList writes the cached list, or a null marker when it has not been built yet.
        dest.writeTypedList(tripTaxiPowers);
        dest.writeParcelable(sceneInfo, flags);
        dest.writeParcelable(institutionSceneInfo, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * 是否有打车权益
     *
     * @return 是、否
     */
    public boolean hasExpressTaxiEntry() {
        // Goes through the cached list, so the answer matches what getExpressTaxiEntryList
        // returns. Example: only cityTaxiPower has a non-empty title, the list holds one entry and
        // this returns true.
        List<BusinessTripTaxiPower> tripTaxiPowers = getExpressTaxiEntryList();
        return tripTaxiPowers != null && !tripTaxiPowers.isEmpty();
    }

    /**
     * Forwards to each of the three taxi powers that is present; the train, flight and hotel
     * services and the two scene models are not touched.
     */
    public void updateSceneInfo() {
        // Each power comes from an optional JSON key and stays null when the key is absent, hence
        // the checks.
        if (cityTaxiPower != null) {
            cityTaxiPower.updateSceneInfo();
        }
        if (pickupAirportTaxiPower != null) {
            pickupAirportTaxiPower.updateSceneInfo();
        }
        if (sendAirportTaxiPower != null) {
            sendAirportTaxiPower.updateSceneInfo();
        }
    }

    /**
     * 获取打车权益列表
     *
     * @return 权益列表
     */
    public List<BusinessTripTaxiPower> getExpressTaxiEntryList() {
        // The list is built once and cached until update() clears it. Other changes to the three
        // powers after the first call do not show up in it. The order is fixed as send-airport, then city, then pick-up. A power
        // is left out when it is null or has an empty title.
        if (tripTaxiPowers == null) {
            // A fresh list is made whenever the cache is empty, so lists handed out before update
            // keep their old contents.
            tripTaxiPowers = new ArrayList<>();
            // Worked case: send-airport titled, city null, pick-up with an empty title gives a
            // one-item list holding only the send-airport power.
            if (sendAirportTaxiPower != null && !TextUtils.isEmpty(sendAirportTaxiPower.getTitle())) {
                tripTaxiPowers.add(sendAirportTaxiPower);
            }
            if (cityTaxiPower != null && !TextUtils.isEmpty(cityTaxiPower.getTitle())) {
                tripTaxiPowers.add(cityTaxiPower);
            }
            if (pickupAirportTaxiPower != null && !TextUtils.isEmpty(pickupAirportTaxiPower.getTitle())) {
                tripTaxiPowers.add(pickupAirportTaxiPower);
            }
        }
        // The same list instance is returned on each call; a caller that adds or removes items
        // changes it for every later caller.
        return tripTaxiPowers;
    }

    /**
     * Lazy cache for getExpressTaxiEntryList; null means not built yet. It is also parceled and
     * reset to null by update.
     */
    private List<BusinessTripTaxiPower> tripTaxiPowers;

    /**
     * Start point for forms that need a fixed route, built from the from-side fields.
     */
    public Address getFromAddr() {
        // Example: useCarPosition 2 returns null even when coordinates are present, since only
        // USE_CAR_POSITION_LINE (3) uses them.
        if (useCarPosition != USE_CAR_POSITION_LINE || TextUtils.isEmpty(flat) || TextUtils.isEmpty(flng)) {
            return null;
        }
        Address addressFrom = new Address();
        addressFrom.setDisplayname(fromName);
        addressFrom.setCityName(fromCityName);
        addressFrom.setAddress(fromAddress);
        addressFrom.setCityId(fromCityId);
        // If a coordinate is not a number, the error is logged and the address is still returned
        // with its names and city set; when flat parses but flng does not, only the latitude has
        // been set.
        try {
            addressFrom.setLat(Double.parseDouble(flat));
            addressFrom.setLng(Double.parseDouble(flng));
        } catch (Exception e) {
            TraceLogger.log(ApprovalPower.class.getName(),"getFromAddr Exception",e.toString());
            e.printStackTrace();
        }
        return addressFrom;
    }

    //is公务时调用
    public boolean isBusinessScene() {
        // Compares against REQ_TYPE_BUSINESS (1), which is also the initial value of
        // requisitionType, so a form that never had the type set counts as business.
        return requisitionType == REQ_TYPE_BUSINESS;
    }
    //is出行时调用
    public boolean isTravelScene() {
        // True only for requisitionType 2; value 4 is reported by isSctx instead.
        return requisitionType == REQ_TYPE_TRAVEL;
    }
    //is替身审批时调用
    public boolean isReplaceApproval() {
        // True only for useType 0; because useType starts as USE_CAR_TRIVEL, a form with no use
        // type set is not a replace approval.
        return useType == USE_CAR_REPLACE;
    }

    /**
     * 判断审批单能否下单
     * @return true, 能否下单
     */
    public boolean isCarCallAble() {
        // A true result is kept in the field and returned without looking at statusType again; a
        // false result is recomputed on each call, so a later statusType change can turn it true
        // but cannot turn a stored true back to false.
        if(isCallAble) {
            return isCallAble;
        }
        // 状态 1、101、201、204 的审批单不能下单
        isCallAble = !(statusType == 1
                || statusType == 101
                || statusType == 201
                || statusType == 204);
        // Example: statusType 101 stores and returns false; statusType 2 stores true, and that
        // true is returned on later calls even if statusType becomes 201.
        return isCallAble;
    }

    //is市场公关时调用
    public boolean isSctx() {
        // True only for requisitionType REQ_TYPE_SCGY (4).
        return requisitionType == REQ_TYPE_SCGY;
    }

    /**
     * End point counterpart of getFromAddr with the same rules: null unless useCarPosition is
     * USE_CAR_POSITION_LINE and tlat and tlng are both non-empty.
     */
    public Address getToAddr() {
        if (useCarPosition != USE_CAR_POSITION_LINE || TextUtils.isEmpty(tlat) || TextUtils.isEmpty(tlng)) {
            return null;
        }
        Address addressTo = new Address();
        addressTo.setDisplayname(toName);
        addressTo.setCityName(toCityName);
        addressTo.setAddress(toAddress);
        addressTo.setCityId(toCityId);
        // A bad coordinate is logged, not thrown; the returned address then lacks the coordinate
        // that failed and any set after it.
        try {
            addressTo.setLat(Double.parseDouble(tlat));
            addressTo.setLng(Double.parseDouble(tlng));
        } catch (Exception e) {
            TraceLogger.log(ApprovalPower.class.getName(), "getToAddr Exception", e.toString());
            e.printStackTrace();
        }
        return addressTo;
    }

    /**
     * 升级
     *
     * @param approvalPower 数据来源
     */
    public void update(ApprovalPower approvalPower) {
        // A null source is ignored. Only the fields assigned below are taken over. Others, such as
        // useCarPosition, requisitionType, useType, showH5, budgetCenterId and dailyAllowance,
        // keep this object's values. isCallAble is taken from the source, so isCarCallAble
        // rechecks the new statusType. Nested powers and scene models are shared by
        // reference, not copied.
        if (approvalPower == null) return;
        // Values are taken from the source even when they are null there, so a null in the source
        // replaces the value held here.
        this.requisitionId = approvalPower.requisitionId;
        // Because isCarCallAble returns a stored true without checking, a source carrying true
        // keeps this form callable whatever the new statusType is.
        this.isCallAble = approvalPower.isCallAble;
        this.ruleId = approvalPower.ruleId;
        this.title = approvalPower.title;
        this.statusName = approvalPower.statusName;
        this.statusType = approvalPower.statusType;
        this.available = approvalPower.available;
        this.startTime = approvalPower.startTime;
        this.endTime = approvalPower.endTime;
        this.fromName = approvalPower.fromName;
        this.toName = approvalPower.toName;
        this.flat = approvalPower.flat;
        this.flng = approvalPower.flng;
        this.tlat = approvalPower.tlat;
        this.tlng = approvalPower.tlng;
        this.fromCityId = approvalPower.fromCityId;
        this.toCityId = approvalPower.toCityId;
        this.fromCityName = approvalPower.fromCityName;
        this.toCityName = approvalPower.toCityName;
        this.fromAddress = approvalPower.fromAddress;
        this.toAddress = approvalPower.toAddress;
        this.roundTrip = approvalPower.roundTrip;
        this.availableCarType = approvalPower.availableCarType;
        this.perAllowance = approvalPower.perAllowance;
        this.orderAllowance = approvalPower.orderAllowance;
        this.defaultCarLevelId = approvalPower.defaultCarLevelId;
        this.requisitionUrl = approvalPower.requisitionUrl;
        this.dailyCountLimit = approvalPower.dailyCountLimit;
        this.budgetCenterName = approvalPower.budgetCenterName;
        this.rulePkId = approvalPower.rulePkId;
        // The cached tripTaxiPowers list is cleared here, so it is rebuilt from the new powers on
        // the next call to getExpressTaxiEntryList.
        this.tripTaxiPowers = null;
        // These three feed the rebuilt list; their titles at the time of the next
        // getExpressTaxiEntryList call decide which ones are included.
        this.cityTaxiPower = approvalPower.cityTaxiPower;
        this.pickupAirportTaxiPower = approvalPower.pickupAirportTaxiPower;
        this.sendAirportTaxiPower = approvalPower.sendAirportTaxiPower;
        this.allowance = approvalPower.allowance;
        this.reason = approvalPower.reason;
        this.sceneInfo = approvalPower.sceneInfo;
        this.institutionSceneInfo = approvalPower.institutionSceneInfo;
    }

    /**
     * Debug text of most fields, including budgetCenterId and dailyAllowance; useType, the train,
     * flight and hotel services and the cached list are not printed.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ApprovalPower{");
        sb.append("requisitionId='").append(requisitionId).append('\'');
        sb.append(", ruleId='").append(ruleId).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", statusName='").append(statusName).append('\'');
        sb.append(", statusType=").append(statusType);
        sb.append(", available='").append(available).append('\'');
        sb.append(", startTime='").append(startTime).append('\'');
        sb.append(", endTime='").append(endTime).append('\'');
        sb.append(", useCarPosition=").append(useCarPosition);
        sb.append(", fromName='").append(fromName).append('\'');
        sb.append(", toName='").append(toName).append('\'');
        sb.append(", flat='").append(flat).append('\'');
        sb.append(", flng='").append(flng).append('\'');
        sb.append(", tlat='").append(tlat).append('\'');
        sb.append(", tlng='").append(tlng).append('\'');
        sb.append(", fromCityId='").append(fromCityId).append('\'');
        sb.append(", toCityId='").append(toCityId).append('\'');
        sb.append(", fromCityName='").append(fromCityName).append('\'');
        sb.append(", toCityName='").append(toCityName).append('\'');
        sb.append(", fromAddress='").append(fromAddress).append('\'');
        sb.append(", toAddress='").append(toAddress).append('\'');
        sb.append(", roundTrip='").append(roundTrip).append('\'');
        sb.append(", dailyCountLimit=").append(dailyCountLimit);
        sb.append(", availableCarType='").append(availableCarType).append('\'');
        sb.append(", budgetCenterId='").append(budgetCenterId).append('\'');
        sb.append(", perAllowance='").append(perAllowance).append('\'');
        sb.append(", orderAllowance='").append(orderAllowance).append('\'');
        sb.append(", defaultCarLevelId=").append(defaultCarLevelId);
        sb.append(", dailyAllowance='").append(dailyAllowance).append('\'');
        sb.append(", allowance='").append(allowance).append('\'');
        sb.append(", reason='").append(reason).append('\'');
        sb.append(", showH5=").append(showH5);
        sb.append(", requisitionType=").append(requisitionType);
        sb.append(", requisitionUrl='").append(requisitionUrl).append('\'');
        sb.append(", budgetCenterName='").append(budgetCenterName).append('\'');
        sb.append(", rulePkId='").append(rulePkId).append('\'');
        // Nested objects are appended through their own toString, and a null field prints as null.
        sb.append(", cityTaxiPower=").append(cityTaxiPower);
        sb.append(", pickupAirportTaxiPower=").append(pickupAirportTaxiPower);
        sb.append(", sendAirportTaxiPower=").append(sendAirportTaxiPower);
        sb.append(", sceneInfo=").append(sceneInfo);
        sb.append("', institutionSceneInfo=").append(institutionSceneInfo).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Android uses this Creator to rebuild single instances and arrays when reading ApprovalPower
     * from a Parcel; it hands off to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ApprovalPower> CREATOR = new Parcelable
            .Creator<ApprovalPower>() {
        @Override
        public ApprovalPower createFromParcel(Parcel in) {
            return new ApprovalPower(in);
        }

        @Override
        public ApprovalPower[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new ApprovalPower[size];
        }
    };

    //公务类型
    public static final int REQ_TYPE_BUSINESS = 1;
    //出行类型
    public static final int REQ_TYPE_TRAVEL = 2;
    //市场公关类型
    public static final int REQ_TYPE_SCGY = 4;
    //取消差旅申请的结果码
    public static final int RESULT_CODE_CANCEL_TRAVEL_APPLY = 3;
    //取消公务申请的结果码
    public static final int RESULT_CODE_CANCEL_BUSINESS_APPLY = 4;
    //跳转到公务申请
    public static final int RC_GO_APPLY = 2;
    //跳转到出行申请
    public static final int RC_GO_TRAVEL_APPLY = 5;

    //跳转到审批申请
    public static final int RC_GO_APPROVAL_APPLY = 6;

}
