/*
 * Holds one schedule entry, with trip type, rule ids, pay type, order counts, an order list and
 * scene settings, and carries it through a Parcel. Several getters derive their value instead of
 * returning a field. Content texts come from the first two items of listContent. Icon, guest or
 * self booking, institution and call-car tabs come from sceneInfo, each with its own fallback when
 * the source is missing. writeToParcel and the Parcel constructor must list the fields in the same
 * order, with matching write and read calls.
 */
package com.didi.es.biz.common.home.v3.schedule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.home.approval.model.CallCarTabs;
import com.didi.es.biz.common.home.approval.model.TravelSceneModel;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EScheduleModel implements Parcelable {
    /*
       "0": 允许企业与个人支付
       "1": 企业支付
       "2": 个人支付
     */
    public static final String PAY_ENTERPRISE = "1";

    /**
     * Pay codes are strings compared against payType with equals. There is no constant for "0",
     * which the payType comment describes as allowing both enterprise and personal payment, so
     * that case has to be matched against the literal.
     */
    public static final String PAY_PSRSONAL = "2";

    /**
     * 出行类型
     */
    //市内用车
    public final static String CITY_USE_CAR = "1";
    //接机用车
    public final static String AIRPORT_USE_CAR = "2";
    //送机
    public final static String AIRPORT_SEND = "3";
    //接机
    public final static String AIRPORT_PICKUP = "4";
    //送机+接机
    public final static String SEND_PICKUP_SERVER = "5";
    //送站
    public final static String SEND_SERVER = "6";
    //接站
    public final static String PICKUP_SERVER = "7";
    //送站-火车站
    public final static String SEND_TRAIN = "8";
    //接站-火车站
    public final static String PICKUP_TRAIN = "9";
    //送站-汽车站
    public final static String SEND_BUS = "10";
    //接站-汽车站
    public final static String PICKUP_BUS = "11";

    /**
     * 类型：1:市内用车 2:接机用车 3:送机 4:接机 5:送机+接机 6：送站 7：接站 8、送站-火车 9、接站-火车 10、送站-汽车 11、接站-汽车
     */
    private String type;

    private String ruleId;

    private String title;

    /**
     * 子标题
     */
    private String subType;

    /**
     * 是否可预约
     * 1 可预约 0 不可预约
     */
    private int isAvailable;

    private String defaultCarLevelId;

    private String fromCityName;

    private String toCityName;

    private String fromCityRuleId;

    private String toCityRuleId;

    private String rulePkId;

    /**
     * 1  企业支付  0 允许企业与个人支付 2 个人支付
     */
    private String payType;

    /**
     * 公里数地址
     */
    private String limitContent;

    /**
     * 完成数
     */
    private String finishOrderNum;

    /**
     * 总数
     */
    private String totalOrderNum;

    private String more;

    private List<EOrderInfoModel> orderList;

    /**
     * Station ids are plain Integers, so they are parceled with writeList and readList rather than
     * as a typed list.
     */
    private List<Integer> stations;

    /**
     * 强制拉取企业规则
     * 1  强制拉取
     */
    private int needPullRules;

    /**
     * Gson binds this field to the JSON key "contents" instead of its own name.
     */
    @SerializedName("contents")
    private List<String> listContent;

    /**
     * Source for the derived getters below. It may be null, and each of those getters falls back
     * to a default instead of throwing.
     */
    private TravelSceneModel sceneInfo;

    public List<String> getListContent() {
        return listContent;
    }

    public TravelSceneModel getSceneInfo() {
        return sceneInfo;
    }

    /**
     * Returns an empty string, not null, when sceneInfo is missing. When sceneInfo is present, its
     * own value is passed through unchanged.
     */
    public String getIconUrl() {
        if(null!=sceneInfo){
            return sceneInfo.getIconUrl();
        }
        return "";
    }

    /**
     * 是否帮人叫车
     */
    public boolean isEnableGuest() {
        // Short-circuits so that getUseCarConfig is only called once sceneInfo is non-null. A
        // missing config, or any flag value other than 1, gives false.
        return null != sceneInfo && null != sceneInfo.getUseCarConfig() && 1 == sceneInfo.getUseCarConfig().getEnableGuest();
    }

    /**
     * 是否给自己叫车
     */
    public boolean isEnableSelf() {
        // Same null chain as isEnableGuest, but reads the enableSelf flag.
        return null != sceneInfo && null != sceneInfo.getUseCarConfig() && 1 == sceneInfo.getUseCarConfig().getEnableSelf();
    }

    /**
     * 获取费用中心ID
     */
    public String getInstitutionID() {
        // Empty string, not null, when sceneInfo is absent.
        if (null != sceneInfo) {
            return sceneInfo.getInstitutionId();
        }
        return "";
    }

    /**
     * 1:旧版费用中心， 2:公司新版费用中心,3:部门新版费用中心
     */
    public int getInstitutionSource(){
        // 0 is returned when sceneInfo is absent, which lies outside the 1 to 3 codes listed
        // above.
        if (null != sceneInfo) {
            return sceneInfo.getInstitutionSource();
        }
        return 0;
    }

    /**
     * Any value other than 1 reads as false, including the default 0 of an unset field.
     */
    public boolean needPullRules() {
        return 1 == needPullRules;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRuleId() {
        return ruleId;
    }

    public int getIsAvailable() {
        return isAvailable;
    }

    public String getRulePkId() {
        return rulePkId;
    }

    public String getTitle() {
        return title;
    }

    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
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

    /**
     * Example: contents ["a", "b"] gives "a". A null or empty list gives "" rather than null.
     */
    public String getContent() {
        if (null != listContent && listContent.size() > 0) {
            return listContent.get(0);
        }
        return "";
    }

    /**
     * Needs at least two entries: ["a"] gives "" while ["a", "b"] gives "b". Entries after the
     * second are never read here.
     */
    public String getContentSub() {
        if (null != listContent && listContent.size() >= 2) {
            return listContent.get(1);
        }
        return "";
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

    public List<Integer> getStations() {
        return stations;
    }

    public void setStations(List<Integer> stations) {
        this.stations = stations;
    }

    /**
     * Unlike the string getters, this returns null rather than an empty list when sceneInfo or its
     * tabs are missing, so callers must null-check.
     */
    public List<CallCarTabs> getCallCarTabs(){
        if(null!=sceneInfo&&null!=sceneInfo.getCallCarTabs()){
            return sceneInfo.getCallCarTabs();
        }
        return null;
    }

    public EScheduleModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the Parcel layout that the constructor below reads back one for one.
     * isAvailable sits between rulePkId and fromCityName, and needPullRules comes after the two
     * lists. A new field must therefore be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.ruleId);
        dest.writeString(this.title);
        dest.writeString(this.subType);
        dest.writeString(this.defaultCarLevelId);
        dest.writeString(this.rulePkId);
        dest.writeInt(this.isAvailable);
        dest.writeString(this.fromCityName);
        dest.writeString(this.toCityName);
        dest.writeString(this.fromCityRuleId);
        dest.writeString(this.toCityRuleId);
        dest.writeString(this.payType);
        dest.writeString(this.limitContent);
        dest.writeString(this.finishOrderNum);
        dest.writeString(this.totalOrderNum);
        dest.writeString(this.more);
        // orderList elements are written without class names and rebuilt through
        // EOrderInfoModel.CREATOR.
        dest.writeTypedList(this.orderList);
        dest.writeList(this.stations);
        dest.writeList(this.listContent);
        dest.writeInt(this.needPullRules);
        // sceneInfo goes last and is written with its class name, so the reader needs a class
        // loader. A null sceneInfo is written as a null marker.
        dest.writeParcelable(this.sceneInfo, flags);
    }

    protected EScheduleModel(Parcel in) {
        this.type = in.readString();
        this.ruleId = in.readString();
        this.title = in.readString();
        this.subType = in.readString();
        this.defaultCarLevelId = in.readString();
        this.rulePkId = in.readString();
        this.isAvailable = in.readInt();
        this.fromCityName = in.readString();
        this.toCityName = in.readString();
        this.fromCityRuleId = in.readString();
        this.toCityRuleId = in.readString();
        this.payType = in.readString();
        this.limitContent = in.readString();
        this.finishOrderNum = in.readString();
        this.totalOrderNum = in.readString();
        this.more = in.readString();
        // A null orderList is written as a marker and comes back as null here.
        this.orderList = in.createTypedArrayList(EOrderInfoModel.CREATOR);
        // The lists are created before readList fills them. As a result, a stations or contents
        // list that was null before parceling comes back as an empty list, not null.
        this.stations = new ArrayList<Integer>();
        in.readList(this.stations, Integer.class.getClassLoader());
        this.listContent = new ArrayList<String>();
        in.readList(this.listContent, String.class.getClassLoader());
        this.needPullRules = in.readInt();
        this.sceneInfo = in.readParcelable(TravelSceneModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<EScheduleModel> CREATOR = new Parcelable.Creator<EScheduleModel>() {
        @Override
        public EScheduleModel createFromParcel(Parcel source) {
            return new EScheduleModel(source);
        }

        @Override
        public EScheduleModel[] newArray(int size) {
            return new EScheduleModel[size];
        }
    };

    @Override
    public String toString() {
        // The text covers the scalar fields, orderList and sceneInfo, but not stations or
        // listContent.
        return "EScheduleModel{" +
                "type='" + type + '\'' +
                ", ruleId='" + ruleId + '\'' +
                ", title='" + title + '\'' +
                ", subType='" + subType + '\'' +
                ", defaultCarLevelId='" + defaultCarLevelId + '\'' +
                ", rulePkId='" + rulePkId + '\'' +
                ", isAvailable=" + isAvailable +
                ", fromCityName='" + fromCityName + '\'' +
                ", toCityName='" + toCityName + '\'' +
                ", fromCityRuleId='" + fromCityRuleId + '\'' +
                ", toCityRuleId='" + toCityRuleId + '\'' +
                ", payType='" + payType + '\'' +
                ", limitContent='" + limitContent + '\'' +
                ", finishOrderNum='" + finishOrderNum + '\'' +
                ", totalOrderNum='" + totalOrderNum + '\'' +
                ", more='" + more + '\'' +
                ", orderList=" + orderList +
                ", needPullRules=" + needPullRules +
                ", sceneInfo=" + sceneInfo +
                '}';
    }
}
