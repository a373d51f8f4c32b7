/*
 * Holds a business-travel form: passenger contact fields, a scene type, and a regulation block or
 * an approval block. fromJson fills the fields from a JSON string, reading the regulation block
 * for scene types 1, 3 and 7 and the approval block for 102. fromPower instead builds the approval
 * block from an ApprovalPower. Both then compute the valid-period flag that isWithinValidPeriod
 * returns. loadAddresses derives departure and arrival addresses, preferring the approval block,
 * and isComplete checks the contacts plus whichever block the scene type calls for.
 */
package com.didi.es.biz.travel.entry.model;

import android.text.TextUtils;

import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.common.home.approval.ApprovalPower;
import com.didi.es.biz.common.home.approval.model.TravelSceneModel;
import com.didi.es.biz.common.map.AddressConverter;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.car.prefs.CarPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelFormModel {
    /**
     * C 端乘客姓名
     */
    public String appName;
    /**
     * C 端乘客手机号
     */
    public String phone;
    /**
     * C 端 openid
     */
    public String openId;
    /**
     * C 端业务线
     */
    public int sceneType;
    /**
     * 审批单模型
     */
    public ApprovalRule approvalRule;
    /**
     * 差标模型
     */
    public RegulationInfo regulation;

    // 缓存
    public Address departAddress;
    /**
     * loadAddresses fills both cached addresses only while they are null, so a value assigned
     * directly is never overwritten by it.
     */
    public Address arriveAddress;

    // 计算属性
    private boolean withinValidPeriod;

    /**
     * Null until loadAddresses finds a block to build it from, or until the field is set directly.
     */
    public Address getDepartAddress() {
        return departAddress;
    }

    /**
     * For each endpoint the approval block takes precedence over the regulation block; with
     * neither set, the address stays null. City ids are passed as strings, so a regulation with no
     * from_city_id yields "-1" and an approval with none yields "0".
     */
    public void loadAddresses() {
        if (departAddress == null) {
            if (approvalRule != null) {
                departAddress = AddressConverter.createAddress(String.valueOf(approvalRule.fromCityId), approvalRule.fromCityName,
                        approvalRule.fromLat, approvalRule.fromLng, approvalRule.fromName, approvalRule.fromAddress);
            } else if (regulation != null) {
                departAddress = AddressConverter.createAddress(String.valueOf(regulation.fromCityId), regulation.fromCity,
                        regulation.fromLat, regulation.fromLng, regulation.poiFromName, regulation.poiFromAddr);
            }
        }
        if (arriveAddress == null) {
            if (approvalRule != null) {
                arriveAddress = AddressConverter.createAddress(String.valueOf(approvalRule.toCityId), approvalRule.toCityName,
                        approvalRule.toLat, approvalRule.toLng, approvalRule.toName, approvalRule.toAddress);
            } else if (regulation != null) {
                arriveAddress = AddressConverter.createAddress(String.valueOf(regulation.toCityId), regulation.toCity,
                        regulation.toLat, regulation.toLng, regulation.poiToName, regulation.poiToAddr);
            }
        }
    }

    public Address getArriveAddress() {
        return arriveAddress;
    }

    /**
     * 是否在有效时间内
     *
     * @return true 在有效时间内
     */
    public boolean isWithinValidPeriod() {
        // Only fromJson and fromPower update this, so it is false on a fresh model.
        return withinValidPeriod;
    }

    /**
     * When approvalRule is set, the regulation block is never consulted, even if the approval
     * times are empty. Empty times, or a non-positive numeric value, leave the flag as it was.
     */
    private void computeValidPeriod() {
        if (approvalRule != null) {
            if (TextUtils.isEmpty(approvalRule.startTime) || TextUtils.isEmpty(approvalRule.endTime)) {
                return;
            }

            if (CommonUtil2.isNumeric(approvalRule.startTime) && CommonUtil2.isNumeric(approvalRule.endTime)) {
                // 10 位为秒级时间戳，换算为毫秒
                long factor = approvalRule.startTime.length() == 10 ? 1000 : 1L;
                // The factor comes from the length of startTime alone and also scales endTime, so
                // a 10-digit value n becomes n × 1000 ms while any other length is taken as
                // milliseconds.
                long start = factor * Long.parseLong(approvalRule.startTime);
                long end = factor * Long.parseLong(approvalRule.endTime);
                if (start > 0 && end > 0) {
                    Date now = new Date();
                    Date startDate = new Date(start);
                    Date endDate = new Date(end);
                    // Both bounds are exclusive: a current time equal to either bound counts as
                    // outside.
                    this.withinValidPeriod = startDate.before(now) && now.before(endDate);
                }
            } else {
                try {
                    // Text that is not numeric is parsed in the device's default locale and time
                    // zone. A parse failure forces the flag to false, unlike the numeric branch,
                    // which leaves it unchanged.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date startDate = sdf.parse(approvalRule.startTime);
                    Date endDate = sdf.parse(approvalRule.endTime);
                    Date now = new Date();
                    this.withinValidPeriod = startDate.before(now) && now.before(endDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    this.withinValidPeriod = false;
                }
            }

        } else if (regulation != null) {
            // isDepartTimeValid also fills the parsed departYear through departMinute fields as a
            // side effect.
            withinValidPeriod = regulation.isDepartTimeValid();
        }
    }

    /**
     * 出差表单是否完整
     *
     * @return true 表单完整
     */
    public boolean isComplete() {
        // Any empty contact field fails first. Scene types outside both sets, such as 0 when
        // scene_type was missing, then pass on the contacts alone.
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(openId) || TextUtils.isEmpty(phone)) {
            return false;
        }
        if (isRegulationType()) {
            return regulation != null && regulation.isValid();

        } else if (isApprovalType()) {
            return approvalRule != null && approvalRule.isValid();
        }

        return true;
    }

    /**
     * Malformed JSON returns before any field changes. The order matters: parseBase sets
     * sceneType, which the two block parsers read to decide whether to run, and computeValidPeriod
     * needs the blocks they build. A block left by an earlier call stays in place when the new
     * scene type skips it.
     */
    public void fromJson(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        parseBase(jsonObject);
        parseRegulation(jsonObject);
        parseApproval(jsonObject);

        computeValidPeriod();
    }

    /**
     * Replaces approvalRule but leaves the contact fields, sceneType and regulation as they are. A
     * null power changes nothing.
     */
    public void fromPower(ApprovalPower power) {
        if (null == power) {
            return;
        }

        applyPower(power);

        computeValidPeriod();
    }

    /**
     * 是否有审批单
     *
     * @return true 有审批单
     */
    public boolean hasApproval() {
        return approvalRule != null;
    }

    /**
     * 是否有差标
     *
     * @return true 有差标
     */
    public boolean hasRegulation() {
        return regulation != null;
    }

    /**
     * optString gives an empty string for missing keys. scene_type is read as text and then
     * parsed, so 102 stored as a number still becomes 102, while a missing or non-numeric value
     * becomes 0.
     */
    private void parseBase(JSONObject json) {
        appName = json.optString("app_name");
        phone = json.optString("phone");
        openId = json.optString("open_id");
        sceneType = parseSafeInt(json.optString("scene_type"));
    }

    private void parseRegulation(JSONObject json) {
        if (!isRegulationType()) {
            return;
        }

        // A fresh block is built on each call. Missing ids and levels default to -1 and missing
        // coordinates to 0, values that isValid rejects.
        regulation = new RegulationInfo();
        regulation.regulationId = json.optString("regulation_id");
        regulation.regulationName = json.optString("regulation_name");
        regulation.serviceType = json.optInt("service_type", -1);
        regulation.requireLevel = json.optInt("require_level", -1);
        regulation.userName = json.optString("user_name");
        regulation.userPhone = json.optString("user_phone");
        regulation.budgetUpload = json.optBoolean("budget_upload", false);
        regulation.budgetCenterId = json.optInt("budget_center_id", -1);
        // A missing realtime means 0, the real-time case that isDepartTimeValid accepts without
        // checking any time.
        regulation.realtime = json.optInt("realtime", 0);
        regulation.fromCityId = json.optInt("from_city_id", -1);
        regulation.toCityId = json.optInt("to_city_id", -1);
        regulation.fromCity = json.optString("from_city");
        regulation.toCity = json.optString("to_city");
        regulation.departTime = json.optString("depart_time");
        regulation.fromLat = json.optDouble("lat_from", 0);
        regulation.fromLng = json.optDouble("lng_from", 0);
        regulation.toLat = json.optDouble("lat_to", 0);
        regulation.toLng = json.optDouble("lng_to", 0);
        regulation.poiFromName = json.optString("poi_from_name");
        regulation.poiFromAddr = json.optString("poi_from_addr");
        regulation.poiToName = json.optString("poi_to_name");
        regulation.poiToAddr = json.optString("poi_to_addr");
        regulation.noteName = json.optString("note_name");
        regulation.noteDesc = json.optString("note_desc");
    }

    private void parseApproval(JSONObject json) {
        if (!isApprovalType()) {
            return;
        }
        // Here missing city ids default to 0, not -1 as in the regulation block. Coordinates come
        // from the keys flat, flng, tlat and tlng.
        approvalRule = new ApprovalRule();
        approvalRule.regulationId = json.optString("regulation_id");
        approvalRule.requisitionId = json.optString("approval_id");
        approvalRule.title = json.optString("regulation_name");
        approvalRule.startTime = json.optString("start_time");
        approvalRule.endTime = json.optString("end_time");
        approvalRule.fromCityId = json.optInt("from_city_id");
        approvalRule.fromCityName = json.optString("from_city");
        approvalRule.toCityId = json.optInt("to_city_id");
        approvalRule.toCityName = json.optString("to_city");
        approvalRule.fromLat = json.optDouble("flat", 0);
        approvalRule.fromLng = json.optDouble("flng", 0);
        approvalRule.toLat = json.optDouble("tlat", 0);
        approvalRule.toLng = json.optDouble("tlng", 0);
        approvalRule.fromName = json.optString("start_name");
        approvalRule.fromAddress = json.optString("start_address");
        approvalRule.toName = json.optString("end_name");
        approvalRule.toAddress = json.optString("end_address");
        // Missing trip_times defaults to 0, which isValid rejects because the daily limit must be
        // at least 1.
        approvalRule.roundTrip = json.optInt("is_return", 0);
        approvalRule.dailyCountLimit = json.optInt("trip_times", 0);
        approvalRule.defaultCarLevelId = json.optInt("require_level", -1);
    }

    /**
     * Builds a new approval block each call. String ids and coordinates from power go through the
     * safe parsers, so empty or malformed text becomes 0.
     */
    private void applyPower(ApprovalPower power) {
        approvalRule = new ApprovalRule();
        approvalRule.regulationId = power.ruleId;
        approvalRule.requisitionId = power.requisitionId;
        approvalRule.title = power.title;
        approvalRule.startTime = power.startTime;
        approvalRule.endTime = power.endTime;
        approvalRule.fromCityId = parseSafeInt(power.fromCityId);
        approvalRule.fromCityName = power.fromCityName;
        approvalRule.toCityId = parseSafeInt(power.toCityId);
        approvalRule.toCityName = power.toCityName;
        approvalRule.fromLat = parseSafeDouble(power.flat);
        approvalRule.fromLng = parseSafeDouble(power.flng);
        approvalRule.toLat = parseSafeDouble(power.tlat);
        approvalRule.toLng = parseSafeDouble(power.tlng);
        approvalRule.fromName = power.fromName;
        approvalRule.fromAddress = power.fromAddress;
        approvalRule.toName = power.toName;
        approvalRule.toAddress = power.toAddress;
        // Only the exact string "1" marks a round trip; anything else, including null, gives 0.
        approvalRule.roundTrip = !TextUtils.isEmpty(power.roundTrip) && "1".equals(power.roundTrip) ? 1 : 0;
        approvalRule.dailyCountLimit = power.dailyCountLimit;
        approvalRule.defaultCarLevelId = power.defaultCarLevelId;
        approvalRule.budgetCenterId = power.budgetCenterId;
        approvalRule.budgetCenterName = power.budgetCenterName;
        approvalRule.rulePkId = power.rulePkId;
        approvalRule.sceneInfo = power.sceneInfo;

        // When this preference is on, the institution scene info replaces the sceneInfo assigned
        // just above.
        if (CarPreferences.getInstance3().isInstitutionSceneEnabled()) {
            approvalRule.sceneInfo = power.institutionSceneInfo;
        }
    }

    private boolean isRegulationType() {
        return sceneType == 1
                || sceneType == 3
                || sceneType == 7;
    }

    private boolean isApprovalType() {
        return sceneType == 102;
    }

    /**
     * Empty or null input gives 0 without parsing, and any parse exception also gives 0. For
     * example, "12a" yields 0 and "-5" yields -5.
     */
    private int parseSafeInt(String raw) {
        try {
            if (!TextUtils.isEmpty(raw)) {
                return Integer.parseInt(raw);
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * Same rules as parseSafeInt, but it returns a boxed Double that the callers here unbox into
     * double fields. Empty or unparsable text gives 0.0.
     */
    private Double parseSafeDouble(String raw) {
        try {
            if (!TextUtils.isEmpty(raw)) {
                return Double.parseDouble(raw);
            }
        } catch (Exception e) {
            return 0.0;
        }
        return 0.0;
    }

    /**
     * 申请单
     */
    public static class ApprovalRule {
        public String rulePkId;
        public String regulationId;
        public String requisitionId;
        /**
         * 标题
         */
        public String title;
        /**
         * 开始时间
         */
        public String startTime;
        /**
         * 结束时间
         */
        public String endTime;
        /**
         * 出发城市 ID
         */
        public int fromCityId;
        /**
         * 出发城市名称
         */
        public String fromCityName;
        /**
         * 目的城市
         */
        public int toCityId;
        /**
         * 目的城市名称
         */
        public String toCityName;
        /**
         * 出发地纬度
         */
        public double fromLat;
        /**
         * 出发地经度
         */
        public double fromLng;
        /**
         * 目的地纬度
         */
        public double toLat;
        /**
         * 目的地经度
         */
        public double toLng;
        /**
         * 出发点 POI 名称
         */
        public String fromName;
        /**
         * 出发点 POI 地址
         */
        public String fromAddress;
        /**
         * 目的点 POI 名称
         */
        public String toName;
        /**
         * 目的点 POI 地址
         */
        public String toAddress;
        /**
         * 可用车型
         */
        public int defaultCarLevelId;
        /**
         * 每日可用叫车次数
         */
        public int dailyCountLimit;
        /**
         * 是否往返
         */
        public int roundTrip;
        /**
         * 场景信息
         */
        public TravelSceneModel sceneInfo;
        /**
         * 默认预算中心名称
         */
        public String budgetCenterName;
        /**
         * 默认预算中心Id
         */
        public String budgetCenterId;

        /**
         * Requires a daily limit of at least 1, both ids, non-negative city ids, non-zero
         * coordinates at both ends, both city names, and both times. The times are only checked
         * for presence, not parsed.
         */
        public boolean isValid() {
            if (dailyCountLimit < 1) {
                return false;
            }
            // A round trip needs an even count of at least 2: a limit of 3 fails and 4 passes.
            if (roundTrip == 1 && (dailyCountLimit < 2 || dailyCountLimit % 2 != 0)) {
                return false;
            }
            if (TextUtils.isEmpty(regulationId) || TextUtils.isEmpty(requisitionId)
                    || fromCityId <= -1 || toCityId <= -1
                    || fromLat == 0 || fromLng == 0
                    || toLat == 0 || toLng == 0) {
                return false;
            }
            if (fromCityId < 0 || toCityId < 0
                    || TextUtils.isEmpty(fromCityName) || TextUtils.isEmpty(toCityName)
                    || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                return false;
            }
            return true;
        }
    }

    /**
     * 差标
     */
    public static class RegulationInfo {
        /**
         * 差标Id
         */
        public String regulationId;
        /**
         * 差标名称
         */
        public String regulationName;
        /**
         * 服务类型
         */
        public int serviceType;
        /**
         * 车型级别
         */
        public int requireLevel;
        /**
         * 申请联系人
         */
        public String userName;
        /**
         *使用者手机号
         */
        public String userPhone;
        /**
         * 约车时是否勾选差标预算中心
         */
        public boolean budgetUpload;
        /**
         * 差标中的预算中心Id
         */
        public int budgetCenterId;
        /**
         * 0：实时单，
         * 1：预约单
         */
        public int realtime;
        /**
         * 出发城市ID
         */
        public int fromCityId;
        /**
         * 目的城市ID
         */
        public int toCityId;
        /**
         * 出发城市名称
         */
        public String fromCity;
        /**
         * 目的城市名称
         */
        public String toCity;
        /**
         * 出发时间
         */
        public String departTime;
        /**
         * 出发地纬度
         */
        public double fromLat;
        /**
         * 出发地经度
         */
        public double fromLng;
        /**
         * 目的地纬度
         */
        public double toLat;
        /**
         * 目的地经度
         */
        public double toLng;
        /**
         * 出发点POI名称
         */
        public String poiFromName;
        /**
         * 出发点POI地址
         */
        public String poiFromAddr;
        /**
         * 目的点POI名称
         */
        public String poiToName;
        /**
         * 目的点POI地址
         */
        public String poiToAddr;
        /**
         * 符合出差事由的使用场景或申请事由
         */
        public String noteName;
        /**
         * 其他备注
         */
        public String noteDesc;

        /**
         * 缓存起点
         */
        public Address cachedFromAddress;
        /**
         * 缓存终点
         */
        public Address cachedToAddress;
        // 解析出的出发时间
        public int departYear;
        /**
         * The parsed departure fields stay 0 or null until isDepartTimeValid successfully parses
         * departTime for a booking with realtime 1.
         */
        public int departMonth;
        public int departDay;
        public String departHour;
        public String departMinute;

        /**
         * Built on the first call and cached. Later changes to the from fields are not reflected
         * until cachedFromAddress is set back to null; getToAddress works the same way.
         */
        public Address getFromAddress() {
            if (cachedFromAddress == null) {
                cachedFromAddress = AddressConverter.createAddress(String.valueOf(fromCityId), fromCity, fromLat, fromLng,
                        poiFromName, poiFromAddr);
            }
            return cachedFromAddress;
        }

        public Address getToAddress() {
            if (cachedToAddress == null) {
                cachedToAddress = AddressConverter.createAddress(String.valueOf(toCityId), toCity, toLat, toLng,
                        poiToName, poiToAddr);
            }
            return cachedToAddress;
        }

        /**
         * realtime 0 is always valid, and values other than 0 or 1 are invalid. For 1, departTime
         * must parse and fall strictly inside a window. That window runs from now plus 15 minutes
         * to 23:50:00 two days ahead. For example, at 10:00 on day D it runs from 10:15 on D to
         * 23:50 on D+2.
         */
        public boolean isDepartTimeValid() {
            if (realtime == 0) {
                // 实时单
                return true;

            } else if (realtime == 1) {
                // 约车单，判断是否符合约车时间范围
                if (TextUtils.isEmpty(departTime)) {
                    return false;
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date departDate;
                try {
                    departDate = format.parse(departTime);
                    Date now = new Date();
                    Date max = new Date();
                    Calendar calendarNow = Calendar.getInstance();
                    // 当前时间后 15 分钟
                    calendarNow.add(Calendar.MINUTE, 15);
                    Calendar calendarMax = Calendar.getInstance();
                    // 当前时间后 2 天
                    calendarMax.add(Calendar.DAY_OF_YEAR, 2);
                    now.setTime(calendarNow.getTimeInMillis());
                    max.setTime(calendarMax.getTimeInMillis());
                    // Only the clock part of max is overwritten, so it keeps the date two days
                    // ahead.
                    max.setHours(23);
                    max.setMinutes(50);
                    max.setSeconds(00);
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTime(departDate);
                    // These fields are set whenever parsing succeeds, even when the time then
                    // falls outside the window.
                    departYear = calendar.get(Calendar.YEAR);
                    // Calendar months are zero-based, hence the + 1. Hour and minute are stored
                    // unpadded, so 9:05 gives "9" and "5".
                    departMonth = calendar.get(Calendar.MONTH) + 1;
                    departDay = calendar.get(Calendar.DATE);
                    departHour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
                    departMinute = String.valueOf(calendar.get(Calendar.MINUTE));

                    // Both ends of the window are exclusive.
                    return now.before(departDate) && max.after(departDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return false;
        }

        /**
         * serviceType and realtime must each be 0 or 1, and departTime is required only when
         * realtime is 1. City ids must be non-negative, all four coordinates non-zero, and every
         * POI name and address present. regulationName, requireLevel and the budget fields are not
         * checked.
         */
        public boolean isValid() {
            if (TextUtils.isEmpty(regulationId)
                    || (!(serviceType == 0 || serviceType == 1))
                    || TextUtils.isEmpty(userPhone)
                    || !(realtime == 0 || realtime == 1)
                    || !(realtime == 0 || !TextUtils.isEmpty(departTime))
                    || fromCityId <= -1 || toCityId <= -1
                    || fromLat == 0 || fromLng == 0
                    || toLat == 0 || toLng == 0
                    || TextUtils.isEmpty(poiFromName) || TextUtils.isEmpty(poiFromAddr)
                    || TextUtils.isEmpty(poiToName) || TextUtils.isEmpty(poiToAddr)) {
                return false;
            }
            return true;
        }

        public boolean hasUserPhone() {
            return !TextUtils.isEmpty(userPhone);
        }
    }
}
