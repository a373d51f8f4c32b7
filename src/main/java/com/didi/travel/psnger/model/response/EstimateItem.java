/*
 * Maps one entry of a JSON price-estimate response onto public fields, one object per offered car
 * option. parse reads scalar keys directly with the org.json opt getters. It hands nested objects
 * and arrays to their own model classes, either through their parse methods or through
 * JsonMapper.parseList. Some fields are filled in a fixed order and later steps overwrite earlier
 * ones: a station from carpool_station_list replaces the one from carpool_station_info, and a
 * data_for_extend entry can replace the fee text. Only four fields drive equals and hashCode, and
 * three drive getBCSKey.
 */
package com.didi.travel.psnger.model.response;

import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.util.HashUtil;
import com.didi.travel.psnger.util.JsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstimateItem extends BaseObject {
    /**
     * Scene type codes are distinct powers of two, from 1 up to 64*1024 = 65536, with 0 for the
     * normal case; sceneType holds whatever number scene_type carries.
     */
    public static final int SCENE_TYPE_NORMAL = 0;
    public static final int SCENE_TYPE_FLIGHT_PICK = 1;
    public static final int SCENE_TYPE_FLIGHT_DROP = 2;
    public static final int SCENE_TYPE_BAOCHE = 4;
    public static final int SCENE_TYPE_POOL = 8;
    public static final int SCENE_TYPE_STATION_POOL = 16;
    public static final int SCENE_TYPE_KUACHENG_POOL = 32;
    public static final int SCENE_TYPE_REGION_PRICE = 256;
    public static final int SCENE_TYPE_DIRECT_TRAIN = 1024;
    public static final int SCENE_TYPE_CHEAPER_CAR = 64*1024;
    public String priceDesc;
    public String descIcon;
    public int sceneType = SCENE_TYPE_NORMAL;
    public String insurance_url;
    public String insurance_msg;
    public int is_insurance_enable;
    public String detailDataForH5;

    /**
     * Tag shown with the car intro; only its title key is read, and a missing title gives an empty
     * string.
     */
    public static class IntroTag extends BaseObject {
        public String title;

        @Override
        protected void parse(JSONObject json) {
            super.parse(json);
            if (json == null) {
                return;
            }
            title = json.optString("title");
        }

    }

    /**
     * Read from need_verified; 0 when the key is absent, because optInt falls back to 0.
     */
    public int need_verified;
    //企业策略相关字段
    public PayEnterpriseInfo payEnterpriseInfo;
    /**
     * 价格id
     */
    public String estimateId;
    /**
     * Per-item trace id from estimate_trace_id, kept apart from the response-level trace id held
     * by EstimateModel.
     */
    public String estimateTraceId;
    /**
     * 价格描述
     */
    public String feeString;
    /**
     * 价格数值
     */
    public float feeNumber;
    public String extraDescInfo;
    /**
     * 车辆描述
     */
    public String introMsg;
    /**
     * 车型id
     */
    public int carTypeId;
    /**
     * 是否是默认选择
     */
    public boolean isDefault;
    /**
     * 业务线id
     */
    public int businessId;
    /**
     * 是否拼车
     */
    public boolean isCarPool() {
        // Compares sceneType by equality, not as a bit mask, so only the exact values 8, 16 and 32
        // count as pool; a combined value such as 8 + 256 = 264 returns false.
        return sceneType == EstimateItem.SCENE_TYPE_POOL
                || sceneType == EstimateItem.SCENE_TYPE_STATION_POOL ||
                sceneType == SCENE_TYPE_KUACHENG_POOL;
    }
    //适用城市及拼车路线
    public SameWayModel sameWayModel;

    /**
     * 公交专用匹配提示
     */
    public String formTips;

    /**
     * Seat choices from carpool_seat_config; stays null when that key is absent or is not an
     * array.
     */
    public List<Integer> seatList;

    //价格类型，一口价和乘客双选
    public int priceType = -1;
    //价格类型，是否为一口价，fixed_price:1，else：not fixed_price
    public boolean isFixedPrice(){
        // priceType starts at -1 and is overwritten only when price_type is present, so an item
        // without that key is never fixed price.
        return priceType==1;
    }

    public int need_accident_insurance;

    public DynamicPriceInfo mDynamicPriceInfo;
    /**
     * parse resets this to an empty list before looking for dc_extra_info, so an item without that
     * key gets an empty list rather than null.
     */
    public List<EstimateDcExtraInfo> mExtraInfoList;

    public int comboType;
    public String comboId;
    public String buttonDes;
    public String buttonDesc;
    public String buttonText;

    /**
     * Reset to an empty list on each parse in the same way, then replaced from scene_data when
     * that key holds an array.
     */
    public List<ServiceFeatureModel> featureList;
    public CarTooFarInfoModel tooFarInfo;
    public List<PayWayModel.PayWayItem> payWayList;
    public PopDialogModel popDialogModel;

    public boolean isShowByStrong; // 是否是霸王单展示
    /**
     * Every station from carpool_station_list, in array order; flierPoolStationModel then points
     * at one of them whenever the list is non-empty.
     */
    public List<FlierPoolStationModel> poolStationModelList;

    public FlierPoolStationModel flierPoolStationModel;
    public EstimateKuaChengPoolModel kuaChengPoolModel;

    public TimeSpanModel carPoolBookingTime;//接单时间段

    public EstimateAlertWindow alertWindow;

    public String port_type;
    public IntroTag introTag;
    public String productGuideDesc;
    public List<CarTypePreferItem> carTypePreferItems; //乘客车型优选
    public CarWillWaitModel willWaitModel; // 意愿等待信息
    public String driveMinute;
    public List<RegionalTimeData> regionalTimeDataList;
    public String sceneEstimateTips;
    public PluginPageInfo pluginPageInfo;

    @Override
    public String toString() {
        // Debug text of price, flags and pool and seat data; the plugin page fields are appended
        // only when pluginPageInfo is set.
        String descString = "CarEstimateItem{"
                + "feeString='" + feeString + '\''
                + ", feeNumber=" + feeNumber
                + ", isFixedPrice=" + isFixedPrice()
                + ", introMsg='" + introMsg + '\''
                + ", isDefault=" + isDefault
                + ", isCarPool=" + isCarPool()
                + ", priceDesc=" + priceDesc
                + ", willWaitModel="+willWaitModel
                + ", flierPoolStationModel="+flierPoolStationModel
                + ", sameWayModel="+sameWayModel
                + ", seatList="+seatList+ '\'';
        if (pluginPageInfo != null) {
            descString += ", dynamicType='" + pluginPageInfo.type + '\''
                    + ", dynamicConfirmH5='" + pluginPageInfo.confirmH5 + '\''
                    + ", dynamicShowH5='" + pluginPageInfo.showH5 + '\'';
        }
        descString += '}';
        return descString;
    }

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        estimateId = json.optString("estimate_id");
        estimateTraceId = json.optString("estimate_trace_id");
        feeString = json.optString("fee_msg");
        formTips = json.optString("extra_desc");
        // Android's optString returns the text "null" for a JSON null, so that case is turned into
        // an empty fee text; price_desc and intro_msg get the same guard below.
        if (TextUtils.equals(feeString, "null")) {
            feeString = "";
        }
        // optDouble yields NaN when fee_amount is missing or not numeric, so feeNumber is then NaN
        // rather than 0.
        feeNumber = (float) json.optDouble("fee_amount");
        driveMinute = json.optString("drive_minute");

        // Cleared explicitly when the key is absent, so a reused instance does not keep a station
        // from an earlier parse; the station list below may still replace the value.
        if (json.has("carpool_station_info")) {
            JSONObject jsonObject = json.optJSONObject("carpool_station_info");
            flierPoolStationModel = new FlierPoolStationModel();
            flierPoolStationModel.parse(jsonObject);
        }else{
            flierPoolStationModel = null;
        }
        //跨城拼车
        if (json.has("departure_time_text")) {
            // The model reads its texts from this same top-level item object, not from a child
            // object; only the presence of departure_time_text decides whether it is created.
            kuaChengPoolModel = new EstimateKuaChengPoolModel();
            kuaChengPoolModel.parse(json);
        }
        // Pay ways are filled only when user_pay_info is an array; otherwise payWayList keeps its
        // previous value.
        if (json.has("user_pay_info")) {
            JSONArray user_pay_info = json.optJSONArray("user_pay_info");
            if (user_pay_info != null) {
                PayWayModel.PayWayItem item = new PayWayModel.PayWayItem();
                JsonMapper<PayWayModel.PayWayItem> mapper = new JsonMapper<PayWayModel.PayWayItem>();
                payWayList = mapper.parseList(user_pay_info, item);
            }
        }

        if (json.has("carpool_station_list")) {
            JSONArray station_list = json.optJSONArray("carpool_station_list");
            if (station_list != null) {
                poolStationModelList = new ArrayList<>();
                int length = station_list.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = station_list.optJSONObject(i);
                    if (item != null) {
                        FlierPoolStationModel stationModel = new FlierPoolStationModel();
                        stationModel.parse(item);
                        poolStationModelList.add(stationModel);
                        // A station with selected == 1 becomes the current one; if several are
                        // marked, the last one in the array wins, because the loop does not stop.
                        if (1 == stationModel.selected) {
                            flierPoolStationModel = stationModel;
                        }
                    }
                }
                // Falls back to the first station only when none was chosen, either from
                // carpool_station_info or by a selected flag; for example, three unselected
                // stations and no station info pick the first.
                if (null == flierPoolStationModel && poolStationModelList.size() > 0) {
                    flierPoolStationModel = poolStationModelList.get(0);
                }
            }
        }
        // willWaitModel is built only when willing_wait_info is an object.
        if (json.has("willing_wait_info")) {
            JSONObject childItem = json.optJSONObject("willing_wait_info");
            if (childItem != null) {
                willWaitModel = new CarWillWaitModel();
                willWaitModel.parse(childItem);
            }
        }
        if (json.has("price_desc")) {
            priceDesc = json.optString("price_desc");
            if (TextUtils.equals(priceDesc, "null")) {
                priceDesc = "";
            }
        }
        if (json.has("price_desc_icon")){
            descIcon = json.optString("price_desc_icon");
        }
        if(json.has("price_type")){
            priceType = json.optInt("price_type");
        }
        if (json.has("carpool_seat_config")) {
            JSONArray seat_list = json.optJSONArray("carpool_seat_config");
            if (seat_list!=null){
                seatList = new ArrayList<>();
                // A non-numeric element becomes 0 through optInt, so the list always has as many
                // entries as the JSON array.
                for(int i = 0 ;i<seat_list.length();i++){
                    seatList.add(seat_list.optInt(i));
                }
            }
        }
        introMsg = json.optString("intro_msg");
        if (TextUtils.equals(introMsg, "null")) {
            introMsg = "";
        }
        // Only the exact value 1 marks the default; a missing key, 0 or any other number gives
        // false.
        isDefault = json.optInt("is_default") == 1;
        businessId = json.optInt("business_id");
        carTypeId = json.optInt("require_level");
        sceneType = json.optInt("scene_type");
        comboType = json.optInt("combo_type");

        // 是否需要第一次加单核验
        need_verified = json.optInt("need_verified");
        need_accident_insurance = json.optInt("need_accident_insurance");
        is_insurance_enable = json.optInt("is_insurance_enable");
        insurance_url = json.optString("insurance_url");
        insurance_msg = json.optString("insurance_msg");

        if (json.has("region_info")) {
            JSONObject childItem = json.optJSONObject("region_info");
            if (childItem != null) {
                sameWayModel = new SameWayModel();
                sameWayModel.parse(childItem);
            }
        }
        // pluginPageInfo is created whenever the key exists, even if its value is not an object.
        if (json.has("plugin_page_info")) {
            JSONObject jsonObject = json.optJSONObject("plugin_page_info");
            pluginPageInfo = new PluginPageInfo();
            pluginPageInfo.parse(jsonObject);
        }

        detailDataForH5 = json.optString("data_for_detailpage");
        buttonDes = json.optString("button_des");
        buttonDesc = json.optString("button_desc");
        buttonText = json.optString("button_text");

        sceneEstimateTips = json.optString("scene_estimate_tips");

        //服务包费用合集
        comboId = json.optString("combo_id");
        // 距离过远提示
        if (json.has("too_far_info")) {
            JSONObject jsonObject = json.optJSONObject("too_far_info");
            if (jsonObject != null) {
                tooFarInfo = new CarTooFarInfoModel();
                tooFarInfo.parse(jsonObject);
            }
        }

        // 预下单异常错误情景
        if (json.has("pre_new_order")) {
            JSONObject jsonObject = json.optJSONObject("pre_new_order");
            if (jsonObject != null) {
                popDialogModel = new PopDialogModel();
                popDialogModel.parse(jsonObject);
            }
        }
        // 预约时间段
        if (json.has("time_span")) {
            // The time_span value is passed to the mapper as returned by optJSONArray, which is
            // null when it is not an array.
            JSONArray jsonArray = json.optJSONArray("time_span");
            JsonMapper<RegionalTimeData> mapper = new JsonMapper<>();
            regionalTimeDataList = mapper.parseList(jsonArray, new RegionalTimeData());
        }

        if (json.has("data_for_extend")) {
            JSONObject jsonObject = json.optJSONObject("data_for_extend");
            if ((jsonObject != null) && jsonObject.has("fee_msg")) {
                JSONArray jsonArray = jsonObject.optJSONArray("fee_msg");
                JsonMapper<EstimateExtendInfo> mapper = new JsonMapper<>();
                List<EstimateExtendInfo> extendInfoList = mapper.parseList(jsonArray, new EstimateExtendInfo());

                // Only the last entry of data_for_extend.fee_msg is checked; if its extend_type is
                // 1, its desc replaces the fee_msg text read earlier. For example, a fee text "35"
                // with a last entry of type 1 and desc "about 35" ends as "about 35".
                if (!CollectionUtil.isEmpty(extendInfoList)) {
                    EstimateExtendInfo extendInfo = extendInfoList.get(extendInfoList.size() - 1);
                    if (extendInfo.type == EstimateExtendInfo.TYPE_REPLACE) {
                        feeString = extendInfo.desc;
                    }
                }
            }
        }
        // 增加alert_window
        if (json.has("alert_window")) {
            String alert_window = json.optString("alert_window");
            if (alert_window != null) {
                // alertWindow is built whenever alert_window is present; the value goes to
                // EstimateAlertWindow as text, so an object value arrives as its JSON string.
                alertWindow = new EstimateAlertWindow();
                alertWindow.parse(alert_window);
            }
        }
        mExtraInfoList = new ArrayList<>();
        if (json.has("dc_extra_info")) {
            JSONArray jsonArray = json.optJSONArray("dc_extra_info");
            JsonMapper<EstimateDcExtraInfo> mapper = new JsonMapper<>();
            mExtraInfoList = mapper.parseList(jsonArray, new EstimateDcExtraInfo());
        }

        featureList = new ArrayList<>();
        if (json.has("scene_data")) {
            JSONArray scene_data = json.optJSONArray("scene_data");
            if (scene_data!=null) {
                JsonMapper<ServiceFeatureModel> mapper = new JsonMapper<ServiceFeatureModel>();
                featureList = mapper.parseList(scene_data, new ServiceFeatureModel());
            }
        }

        if (json.has("dynamic_price_info")) {
            JSONObject dynamic_price_info = json.optJSONObject("dynamic_price_info");
            // mDynamicPriceInfo is created whenever the key exists, even if its value is not an
            // object.
            mDynamicPriceInfo = new DynamicPriceInfo();
            mDynamicPriceInfo.parse(dynamic_price_info);
        }

        // getJSONObject throws when business_config is not an object; the exception is caught and
        // printed, payEnterpriseInfo is left unchanged, and the rest of parse still runs.
        try {
            // business_config配置，用于配置默认公司、归属部门、费用项目
            if (json.has("business_config")) {
                JSONObject business_config = json.getJSONObject("business_config");
                parseBusinessConfig(business_config);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        extraDescInfo = json.optString("double_price_desc");

        //乘客车型优选
        if(json.has("preference_product_list")){
            JSONArray preference_product_list =json.optJSONArray("preference_product_list");
            if(preference_product_list!=null){
                CarTypePreferItem item = new CarTypePreferItem();
                JsonMapper<CarTypePreferItem> mapper=new JsonMapper<>();
                carTypePreferItems=mapper.parseList(preference_product_list,item);
            }
        }
        productGuideDesc = json.optString("product_guide_desc");
        //接单时间段
        if (json.has("station_carpool_booking")) {
            JSONObject station_carpool_booking = json.optJSONObject("station_carpool_booking");
            // carPoolBookingTime is created whenever station_carpool_booking exists, even if its
            // value is not an object.
            carPoolBookingTime = new TimeSpanModel();
            carPoolBookingTime.parse(station_carpool_booking);
        }

        port_type = json.optString("port_type");
        // intro_tag has no has check; optJSONObject returns null when the key is missing or not an
        // object, so introTag then keeps its previous value.
        JSONObject childItem = json.optJSONObject("intro_tag");
        if (childItem != null) {
            introTag = new IntroTag();
            introTag.parse(childItem);
        }
    }

    /**
     * Hashes the decimal text of businessId, carTypeId and sceneType joined with no separator; for
     * example, 260, 600 and 8 give "2606008", which HashUtil turns into the long key.
     */
    public long getBCSKey() {
        return HashUtil.hash(new StringBuffer()
                .append(businessId)
                .append(carTypeId)
                .append(sceneType)
                .toString());
    }

    /**
     * Builds a fresh PayEnterpriseInfo from the enterprise defaults, with the department id and
     * name taken from the default_company keys. Missing required flags read as false and missing
     * comment size bounds as 0.
     */
    private void parseBusinessConfig(JSONObject json) {
        String memberId = json.optString("member_id");
        String departmentId = JsonMapper.optStringField(json, "default_company_id");
        String departmentName = JsonMapper.optStringField(json, "default_company_name");
        String costCenterId = JsonMapper.optStringField(json, "default_cost_center_id");
        String costCenterName = JsonMapper.optStringField(json, "default_cost_center_name");
        String projectId = JsonMapper.optStringField(json, "default_project_id");
        String projectName = JsonMapper.optStringField(json, "default_project_name");
        boolean isCostCenterRequired = json.optBoolean("cost_center_required");
        boolean isProjectRequired = json.optBoolean("project_required");
        boolean isCommentRequired = json.optBoolean("comments_required");
        int minCommentSize = json.optInt("comments_min_size");
        int maxCommentSize = json.optInt("comments_max_size");

        payEnterpriseInfo = new PayEnterpriseInfo();
        payEnterpriseInfo.setDefault(departmentId, departmentName, costCenterId, costCenterName, projectId, projectName, isCostCenterRequired, isProjectRequired, isCommentRequired, minCommentSize, maxCommentSize);
        payEnterpriseInfo.setMemberId(memberId);
    }

    /**
     * Equality uses only feeNumber, sceneType, feeString and introMsg, so items with different car
     * types but the same price, texts and scene compare equal. Float.compare treats two NaN fees
     * as equal, and 0.0 and -0.0 as different.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        EstimateItem that = (EstimateItem) o;

        if (Float.compare(that.feeNumber, feeNumber) != 0) {
            return false;
        }
        if (sceneType != that.sceneType) {
            return false;
        }
        if (feeString != null ? !feeString.equals(that.feeString)
                : that.feeString != null) {
            return false;
        }
        return introMsg != null ? introMsg.equals(that.introMsg)
                : that.introMsg == null;

    }

    /**
     * Uses the same four fields as equals, so equal items share a hash; a zero fee adds 0 instead
     * of its bit pattern.
     */
    @Override
    public int hashCode() {
        int result = feeString != null ? feeString.hashCode() : 0;
        result = 31 * result + (feeNumber != 0.0f ? Float.floatToIntBits(feeNumber) : 0);
        result = 31 * result + (introMsg != null ? introMsg.hashCode() : 0);
        result = 31 * result + sceneType;
        return result;
    }
}
