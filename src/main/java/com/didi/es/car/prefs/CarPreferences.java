/*
 * Keeps the car module's settings in the AppPreferences store, reached through one lazily created
 * instance. Nearly every method is a typed getter or setter over the inherited put and
 * getWithDefault calls. Each fixes a key and the default returned when nothing is stored, so a
 * getter and its setter must build the same key. Many keys are scoped by appending a company id,
 * cpf, order id, city id, phone or user id read at call time, so entries stay apart per account
 * and change when the current user does. A few methods pack collections into strings: comma-framed
 * order-id lists, comma-joined scene sets and "key:value;" scene orders.
 */
package com.didi.es.car.prefs;

import android.text.TextUtils;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.data.db.CityDbManager;
import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.GsonUtils;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.unifylogin.api.OneLoginFacade;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CarPreferences extends AppPreferences {
    /**
     * Volatile so the double-checked creation in getInstance3 publishes a fully built object to
     * other threads.
     */
    public static volatile CarPreferences instance3 = null;

    /**
     * Prefix of the per-phone withhold entry; setShowWithHold appends an underscore and the phone.
     */
    public static final String showWithHoldKey = "is_show_with_hold";

    /**
     * Prefix of the per-company entry kept by setKdm, clearKdm and getKdm, e.g. company 42 gives
     * key "kdm_42"; getKdm reads "" when absent.
     */
    public static final String kdmPrefix = "kdm_";

    /**
     * Values for req_type; getReqType falls back to TYPE_TWO when none is stored.
     */
    public static final int TYPE_ONE = 0x01;
    public static final int TYPE_TWO = 0x02;

    /**
     * In-memory counter for nextSeq; it is not stored, so it starts again at 0 in each process.
     */
    private static int orderSeq;

    /** The same store as getInstance3; callers reach it under both names. */
    public static CarPreferences getInstance() {
        return getInstance3();
    }

    public static CarPreferences getInstance3() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from building two instances.
        if (instance3 == null) {
            synchronized (CarPreferences.class) {
                if (instance3 == null) {
                    instance3 = new CarPreferences();
                }
            }
        }
        return instance3;
    }

    public void setHasShowNav() {
        putBoolean("has_show_nav", true);
    }

    public boolean hasShowNav() {
        return getBooleanWithDefault("has_show_nav", false);
    }

    /** Whether the waiting pages show the tip that the trip's audio is recorded as evidence. */
    public boolean isShowAutoRecordCertificateTip() {
        return getBooleanWithDefault("show_auto_record_certificate_tip", false);
    }

    public String getDidiUuid() {
        // Null, not an empty string, when no id is stored.
        return getStringWithDefault("didi_uuid", null);
    }

    public void setDidiUuid(String uuid) {
        putString("didi_uuid", uuid);
    }

    /**
     * A null address returns early and keeps the previously stored one; otherwise the address is
     * written as JSON under "last_address".
     */
    @Override
    public void saveLastAddress(Address address) {
        if (address == null) {
            return;
        }
        GsonUtils gson = new GsonUtils();
        putString("last_address", gson.toJson(address, Address.class));
    }

    public void setWalletPay(boolean walletPay) {
        putBoolean("walletPay", walletPay);
    }

    public boolean isWalletPay() {
        return getBooleanWithDefault("walletPay", false);
    }

    public void setLastPayType(Integer lastPayType) {
        putInt("lastPayType", lastPayType);
    }

    public int getLastPayType() {
        // Falls back to 127 when no pay type is stored.
        return getIntWithDefault("lastPayType", 127);
    }

    public void setKdm(String companyId, String url) {
        putString(kdmPrefix + companyId, url);
    }

    public void clearKdm(String companyId) {
        remove(kdmPrefix + companyId);
    }

    public String getKdm(String companyId) {
        return getStringWithDefault(kdmPrefix + companyId, "");
    }

    /**
     * Returns whether it wrote. A zero value is never stored and returns false. The stored value
     * per phone defaults to 0; if it is already 1 and 1 comes in, nothing is written and false is
     * returned, while any other value, or a repeat of a value other than 1, is written and returns
     * true. E.g. 1 then 1 gives true then false; 2 then 2 gives true then true.
     */
    public boolean setShowWithHold(String phone, int withHold) {
        if (0 == withHold) {
            return false;
        }

        int current = getIntWithDefault(showWithHoldKey + "_" + phone, 0x00);
        if (current == withHold && current == 0x01) {
            return false;
        } else {
            putInt(showWithHoldKey + "_" + phone, withHold);
            return true;
        }
    }

    /**
     * Both push getters take their fallback as the argument, not a value to store: the stored
     * entry wins when present.
     */
    public String getPushIp(String pushIp) {
        return getStringWithDefault("push_ip", pushIp);
    }

    public String getPushPort(String pushPort) {
        return getStringWithDefault("push_port", pushPort);
    }

    public void setTraceLogSeqId(long seqId) {
        putLong("tracelog_seqid", seqId);
    }

    public long getTraceLogSeqId() {
        return getLongWithDefault("tracelog_seqid", 0);
    }

    public void setUpdateLogTime() {
        // Stores the current wall-clock time in milliseconds; getUpdateLogTime reads 0 until this
        // runs.
        putLong("update_log_time", System.currentTimeMillis());
    }

    public long getUpdateLogTime() {
        return getLongWithDefault("update_log_time", 0);
    }

    public long getCarWxagentFlag() {
        // Stored as an int and widened to long on return.
        return getIntWithDefault("car_wxagent_flag", 0);
    }

    public void setCarWxagentFlag(int carWxagentFlag) {
        putInt("car_wxagent_flag", carWxagentFlag);
    }

    public void setHome1Lon(String lon) {
        putString("home_1_lon", lon);
    }

    /**
     * Coordinates are kept as strings; "-1" comes back when none is stored, so callers compare
     * against that string.
     */
    public String getHome1Lon() {
        return getStringWithDefault("home_1_lon", "-1");
    }

    public void setHome1Lat(String lat) {
        putString("home_1_lat", lat);
    }

    public String getHome1Lat() {
        return getStringWithDefault("home_1_lat", "-1");
    }

    public void setHome1Addr(String addr) {
        putString("home_1_addr", addr);
    }

    public String getHome1Addr() {
        return getStringWithDefault("home_1_addr", null);
    }

    public void setHome1(String home1) {
        putString("home_1", home1);
    }

    public String getHome1() {
        return getStringWithDefault("home_1", "");
    }

    public void setCompany1Id(int id) {
        putInt("company_1_id", id);
    }

    public void setCompany1Lon(String lon) {
        putString("company_1_lon", lon);
    }

    public String getCompany1Lon() {
        return getStringWithDefault("company_1_lon", "-1");
    }

    public void setCompany1Lat(String lat) {
        putString("company_1_lat", lat);
    }

    public String getCompany1Lat() {
        return getStringWithDefault("company_1_lat", "-1");
    }

    public void setCompany1Addr(String addr) {
        putString("company_1_addr", addr);
    }

    public String getCompany1Addr() {
        return getStringWithDefault("company_1_addr", null);
    }

    public String getPayFailOrders() {
        return getStringWithDefault("pay_fail_orders", "");
    }

    /**
     * Keeps ids framed by commas, so a search for ",id," matches whole ids only. E.g. empty then A
     * gives ",A,", then B gives ",A,B,". A blank stored value restarts the list. No duplicate
     * check is made, so adding A again appends it.
     */
    public void addPayFailOrder(String orderId) {
        String failOrders = getPayFailOrders();
        if (StringUtils2.isBlank(failOrders)) {
            failOrders = "," + orderId + ",";
        } else {
            failOrders += orderId + ",";
        }
        putString("pay_fail_orders", failOrders);
    }

    public void setPOrderGetReq(int req) {
        putInt("p_order_get_req", req);
    }

    public int getPOrderGetReq() {
        // 3 when nothing is stored.
        return getIntWithDefault("p_order_get_req", 3);
    }

    public String getUserName() {
        // The default is looked up from the string resource at each call that finds nothing
        // stored.
        return getStringWithDefault("user_name", ResourceUtil.getString(R.string.default_user_name));
    }

    public void setMainTitle(String title) {
        putString("main_title", title);
    }

    public String getMainTitle() {
        return getStringWithDefault("main_title", ResourceUtil.getString(R.string.main_titile));
    }

    public String getDriverHelpUrl() {
        return getStringWithDefault("driver_help_url", "--");
    }

    /**
     * The company id is appended with no separator, e.g. "emergency_contacts7".
     */
    public String getEmergencyContacts(String companyId) {
        return getStringWithDefault("emergency_contacts" + companyId, "");
    }

    public void setEmergencyContacts(String companyId, String contact) {
        putString("emergency_contacts" + companyId, contact);
    }

    public void setNewUserShown(boolean hasShown, String cpf) {
        // The key is scoped by cpf with no separator and is logged at error level on each save and
        // read.
        String key = "is_new_user" + cpf;
        AppLogger.e("saveHasShown==" + key);
        putBoolean(key, hasShown);
    }

    public boolean hasShown(String cpf) {
        String key = "is_new_user" + cpf;
        AppLogger.e("hasShown==" + key);
        return getBooleanWithDefault(key, false);
    }

    public void setArriveDialogShown(boolean shown, String orderId) {
        putBoolean("arrive_dialog_shown" + orderId, shown);
    }

    public boolean isArriveDialogShown(String orderId) {
        return getBooleanWithDefault("arrive_dialog_shown" + orderId, false);
    }

    public void setBdaDialogShow(boolean show, String cpf) {
        String key = "bda_dialog_show" + cpf;
        putBoolean(key, show);
    }

    public boolean isBdaDialogShow(String cpf) {
        String key = "bda_dialog_show" + cpf;
        return getBooleanWithDefault(key, false);
    }

    public int getBannerVersion() {
        // -1 when no version is stored.
        return getIntWithDefault("bannerversion", -1);
    }

    public void setBannerVersion(int version) {
        putInt("bannerversion", version);
    }

    public String getCarAnnotation() {
        return getStringWithDefault("carannotation", null);
    }

    public void setCarAnnotation(String carAnnotation) {
        putString("carannotation", carAnnotation);
    }

    public String getWhiteUrl() {
        return getStringWithDefault("whiteurl", null);
    }

    public int getBizVersion() {
        return getIntWithDefault("bizversion", -1);
    }

    public void setBizVersion(int version) {
        putInt("bizversion", version);
    }

    public String getBizEntrance() {
        return getStringWithDefault("bizentrance", null);
    }

    public String getCarType() {
        return getStringWithDefault("cartype", null);
    }

    public void setCarType(String cartypes) {
        putString("cartype", cartypes);
    }

    public String getCartypesVersionMd5(String cpf) {
        // An empty cpf reads "" and the setter below writes nothing, so no unscoped entry is ever
        // made.
        if(TextUtils.isEmpty(cpf)) {
            return "";
        }
        return getStringWithDefault(cpf + "_cartypes_version_md5", "");
    }

    public void setCartypesVersionMd5(String cpf, String cartypesVersionMd5) {
        if(TextUtils.isEmpty(cpf)) {
            return;
        }
        putString(cpf + "_cartypes_version_md5", cartypesVersionMd5);
    }

    public String getCarpoolVersionMd5() {
        // Scoped by the phone read at call time, so each user keeps a separate value.
        return getStringWithDefault(getPhone() + "_carpool_version_md5", "");
    }

    public void setCarpoolVersionMd5(String md5) {
        putString(getPhone() + "_carpool_version_md5", md5);
    }

    public String getReimbursement() {
        return getStringWithDefault("reimbursement", "");
    }

    public void setReimbursement(String val) {
        putString("reimbursement", val);
    }

    /**
     * Raw access by a caller-given key; getString2 reads "" when absent.
     */
    public void putString2(String key, String val) {
        putString(key, val);
    }

    public String getString2(String key) {
        return getStringWithDefault(key, "");
    }

    public void setBoolean(String key, boolean val) {
        // An empty key is ignored rather than stored.
        if(StringUtils2.isEmpty(key)) {
            return;
        }
        putBoolean(key, val);
    }

    public boolean getBoolean3(String key) {
        return getBooleanWithDefault(key, false);
    }

    /**
     * True for an empty company id and, otherwise, until dismissShowLimit stores false for that
     * company.
     */
    public boolean isShowLimit(String companyId) {
        if(StringUtils2.isEmpty(companyId)) {
            return true;
        }
        return getBooleanWithDefault("show_limit_" + companyId, true);
    }

    /** The key under which per-user pay choices are kept: the user's phone. */
    public String getCurrentUserKey() {
        return getPhone();
    }

    /** The withhold (password-free pay) offer is shown once per user, when the server asks for it. */
    public boolean shouldShowWithHold(String userKey, int showWithHold) {
        // One-shot per user: true only when the server value is 1 and the user's flag, default
        // true, is still set, and the flag is cleared in the same call. E.g. (u, 1) gives true,
        // then false on every later call; (u, 0) gives false and leaves the flag.
        if (showWithHold != 1 || !getBooleanWithDefault("show_withhold_" + userKey, true)) {
            return false;
        }
        putBoolean("show_withhold_" + userKey, false);
        return true;
    }

    /** The orders whose password-free charge failed and were told so, as ",id1,id2,". */
    public String getHoldPayFailOrders() {
        // The "," default lets addHoldPayFailOrder append straight away: "," plus A gives ",A,".
        return getStringWithDefault("hold_pay_fail_orders", ",");
    }

    public void addHoldPayFailOrder(String orderId) {
        // Appends without a duplicate check.
        putString("hold_pay_fail_orders", getHoldPayFailOrders() + orderId + ",");
    }

    public void setLastPayMode(Integer payMode) {
        putInt("last_pay_mode", payMode);
    }

    /** The use-car limit notice is shown or dismissed for the current company. */
    public String getLimitKey() {
        return getCompanyId();
    }

    public void dismissShowLimit(String companyId) {
        if(StringUtils2.isEmpty(companyId)) {
            return;
        }
        putBoolean("show_limit_" + companyId, false);
    }

    public String getBookUseCar() {
        return getStringWithDefault("book_use_car", null);
    }

    public void setBookUseCar(String value) {
        putString("book_use_car", value);
    }

    public String getNoticeBoardOrderId() {
        return getStringWithDefault("notice_board_orderID", "");
    }

    public void setNoticeBoardOrderId(String orderId) {
        putString("notice_board_orderID", orderId);
    }

    /**
     * An empty company id counts as shown; otherwise false until setPersonageCarTip stores true.
     * isBusinessCarTip follows the same rule.
     */
    public boolean isPersonageCarTip(String companyId) {
        if(StringUtils2.isEmpty(companyId)) {
            return true;
        }
        return getBooleanWithDefault("show_personage_car_tip" + companyId , false);
    }

    public void setPersonageCarTip(boolean show, String companyId) {
        if(StringUtils2.isEmpty(companyId)) {
            return;
        }
        putBoolean("show_personage_car_tip" + companyId , show);
    }

    public boolean isBusinessCarTip(String companyId) {
        if(StringUtils2.isEmpty(companyId)) {
            return true;
        }
        return getBooleanWithDefault("show_business_car_tip" + companyId , false);
    }

    public void setBusinessCarTip(boolean show, String companyId) {
        if(StringUtils2.isEmpty(companyId)) {
            return;
        }
        putBoolean("show_business_car_tip" + companyId , show);
    }

    /**
     * approval_first and travel_approval_first are separate keys, both true until set.
     */
    public void setApprovalFirst(boolean value) {
        putBoolean("approval_first", value);
    }

    public boolean isTravelApprovalFirst() {
        return getBooleanWithDefault("travel_approval_first", true);
    }

    public void setTravelApprovalFirst(boolean value) {
        putBoolean("travel_approval_first", value);
    }

    public boolean isApprovalFirst() {
        return getBooleanWithDefault("approval_first", true);
    }

    public int getNoticeCode() {
        // Constant with the same value as CarRequestCodes.CODE_10055; nothing is read from
        // storage.
        return 10055;
    }

    public void setPickupWhiteCityList(String json) {
        // Null removes the entry, so the getter again returns its null default;
        // setSendWhiteCityList does the same.
        if(json != null) {
            putString("pickup_white_city_list", json);
        }else{
            remove("pickup_white_city_list");
        }
    }

    public String getPickupWhiteCityList() {
        return getStringWithDefault("pickup_white_city_list", null);
    }

    public void setSendWhiteCityList(String json) {
        if(json != null) {
            putString("send_white_city_list", json);
        }else {
            remove("send_white_city_list");
        }
    }

    public String getSendWhiteCityList() {
        return getStringWithDefault("send_white_city_list", null);
    }

    /** The city of the current address, else of the one kept from the last run; "" without one. */
    public String getCityId() {
        return LocationHelper.getCityId();
    }

    /** The district (area code) that the city table holds for the current city; "" without one. */
    public String getDistrictId() {
        return CityDbManager.getDistrictById(getCityId());
    }

    public boolean isSupported() {
        return true;
    }

    /**
     * Returns the earlier state and marks the key: the first call for a key returns false and
     * stores true, and later calls return true.
     */
    public boolean markShownOnce(String key) {
        boolean shown = getBooleanWithDefault("had_show_" + key, false);
        if (!shown) {
            putBoolean("had_show_" + key, true);
        }
        return shown;
    }

    public void setGuideDialogForUpgrade(boolean value) {
        putBoolean("guide_dialog_for_upgrade", value);
    }

    public boolean isGuideDialogForUpgrade() {
        return getBooleanWithDefault("guide_dialog_for_upgrade", false);
    }

    public void setReleaseNoteShownForVersion(String version) {
        putString("x_release_note_shown_for_version", version);
    }

    public boolean isReleaseNoteShownForVersion(String version) {
        // Matches only the exact stored version; with nothing stored, "" matches no non-empty
        // version, and a null version gives false.
        return getStringWithDefault("x_release_note_shown_for_version", "").equals(version);
    }

    public String getUserMemberId() {
        // Scoped by the login service's user id at call time.
        return getStringWithDefault("user_member_id_" + OneLoginFacade.getLoginService().getUserId(), "");
    }

    public void markAdminRedPoint() {
        putBoolean("show_admin_red_point_" + getPhone(), true);
    }

    public boolean isShowAdminRedPoint() {
        return getBooleanWithDefault("show_admin_red_point_" + getPhone(), false);
    }

    public void incrementRouteShowCount() {
        // Read-modify-write of the per-user count.
        putInt(getUserId() + "_route_show_count", getIntWithDefault(getUserId() + "_route_show_count", 0) + 1);
    }

    public boolean canShowRoute() {
        // True while fewer than three shows are counted: counts 0, 1 and 2 pass, and 3 fails.
        return getIntWithDefault(getUserId() + "_route_show_count", 0) < 3;
    }

    public void setInt(String key, int value) {
        putInt(key, value);
    }

    public int getIntWithDefault(String key) {
        // This one-argument form falls back to 600, while getIntValue falls back to 0.
        return getIntWithDefault(key, 600);
    }

    public void setComboType(String companyId, int type) {
        // The company id is prepended with no separator, e.g. "7combo_type"; getComboType reads 0
        // when absent.
        putInt(companyId + "combo_type", type);
    }

    public int getComboType(String companyId) {
        return getIntWithDefault(companyId + "combo_type", 0);
    }

    public void setIntValue(String key, int value) {
        putInt(key, value);
    }

    public int getIntValue(String key) {
        return getIntWithDefault(key, 0);
    }

    public void setCompanyRuler(int ruler, String companyId) {
        putInt("company_ruler_" + companyId, ruler);
    }

    public int getCompanyRuler(String companyId) {
        // 1 when no ruler is stored for the company.
        return getIntWithDefault("company_ruler_" + companyId, 1);
    }

    public void setH5Value(String key, String value) {
        putString(h5Key(key), value);
    }

    public String getH5Value(String key) {
        return getStringWithDefault(h5Key(key), "");
    }

    private String h5Key(String key) {
        // E.g. key "a" for phone "p" gives "h5_a_p", so each user's H5 values stay apart.
        return "h5_" + key + "_" + getPhone();
    }

    public void setValue(String key, String value) {
        // These keyed helpers ignore an empty key: the setter writes nothing and each getter
        // returns its default without reading.
        if (StringUtils2.isEmpty(key)) {
            return;
        }
        putString(key, value);
    }

    public String getValue(String key) {
        if (StringUtils2.isEmpty(key)) {
            return "";
        }
        return getStringWithDefault(key, "");
    }

    public String getValueOrDefault(String key, String defaultValue) {
        if (StringUtils2.isEmpty(key)) {
            return defaultValue;
        }
        return getStringWithDefault(key, defaultValue);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        if (StringUtils2.isEmpty(key)) {
            return defaultValue;
        }
        return getIntWithDefault(key, defaultValue);
    }

    public long getLongOrDefault(String key, long defaultValue) {
        if (StringUtils2.isEmpty(key)) {
            return defaultValue;
        }
        return getLongWithDefault(key, defaultValue);
    }

    public void saveNewScene(String phone, Set<String> newAddScene) {
        // A null or blank phone stores nothing.
        if(phone == null || phone.trim().equals("")) {
            return;
        }
        AppLogger.e("newAddScene saveNewScene===" + newAddScene + ",phone=" + phone);
        // Names are joined with commas, so a name holding a comma comes back split in two.
        putString("new_scene_menu_str_" + phone, TextUtils.join(",", newAddScene));
    }
    public Set<String> getNewScene(String phone){
        String sceneStr = getStringWithDefault("new_scene_menu_str_" + phone, "");
        AppLogger.e("newAddScene getNewScene===" + sceneStr + ",phone=" + phone);
        Set<String> set = new HashSet<>();
        // Nothing stored yields an empty set, never null.
        if (TextUtils.isEmpty(sceneStr)){
            return set;
        }
        String[] scenes = TextUtils.split(sceneStr, ",");  //使用逗号切分字符串
        // The HashSet drops duplicates and the saved order.
        set.addAll(Arrays.asList(scenes));
        return set;
    }

    public void saveSceneOrder(Map<Integer, Integer> mSceneOrderMap, String KEY){
        String savedOrder = "";
        // A null or empty map stores "", which getSceneOrder reads back as null.
        if (mSceneOrderMap != null && !mSceneOrderMap.isEmpty()){
            Iterator iterator = mSceneOrderMap.entrySet().iterator();
            StringBuilder sb = new StringBuilder();
            while (iterator.hasNext()){
                Map.Entry entry = (Map.Entry) iterator.next();
                sb.append(entry.getKey());
                sb.append(":");
                sb.append(entry.getValue());
                sb.append(";");
            }
            // Drops the trailing ";": {1=2, 3=4} becomes "1:2;3:4", in the map's iteration order.
            savedOrder = sb.substring(0, sb.length() - 1);
        }
        AppLogger.e("order====saveSceneOrder=" + savedOrder);
        // Stored under the caller's key plus the current phone.
        putString(KEY + getPhone(), savedOrder);
    }

    /**
     * Same encoding with string keys; a name holding ":" or ";" will not read back as written.
     */
    public void saveSceneOrderByName(Map<String, Integer> mSceneOrderMap, String KEY){
        String savedOrder = "";
        if (mSceneOrderMap != null && !mSceneOrderMap.isEmpty()){
            Iterator iterator = mSceneOrderMap.entrySet().iterator();
            StringBuilder sb = new StringBuilder();
            while (iterator.hasNext()){
                Map.Entry entry = (Map.Entry) iterator.next();
                sb.append(entry.getKey());
                sb.append(":");
                sb.append(entry.getValue());
                sb.append(";");
            }
            savedOrder = sb.substring(0, sb.length() - 1);
        }
        AppLogger.e("order====saveSceneOrder=" + savedOrder);
        putString(KEY + getPhone(), savedOrder);
    }

    public Map<Integer, Integer> getSceneOrder(String key){
        String sceneOrder = getStringWithDefault(key + getPhone(), "");
        // Null, not an empty map, when nothing is stored for this user.
        if (StringUtils2.isEmpty(sceneOrder)){
            return null;
        }

        AppLogger.e("order====getSceneOrder=" + sceneOrder);
        String[] pair = sceneOrder.split(";");
        // LinkedHashMap keeps the stored pair order.
        Map<Integer, Integer> mOrderMap = new LinkedHashMap<>();
        for (String s : pair) {
            // A pair whose parts are not integers is skipped and the rest are still read.
            try{
                String[] keyValue = s.split(":");
                mOrderMap.put(Integer.parseInt(keyValue[0]), Integer.parseInt(keyValue[1]));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        return mOrderMap;
    }

    public Map<String, Integer> getSceneOrderByName(String key){
        String sceneOrder = getStringWithDefault(key + getPhone(), "");
        if (StringUtils2.isEmpty(sceneOrder)){
            return null;
        }

        AppLogger.e("order====getSceneOrder=" + sceneOrder);
        String[] pair = sceneOrder.split(";");
        Map<String, Integer> mOrderMap = new LinkedHashMap<>();
        for (String s : pair) {
            try{
                String[] keyValue = s.split(":");
                mOrderMap.put(keyValue[0], Integer.parseInt(keyValue[1]));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        return mOrderMap;
    }

    public void setReqType(int type) {
        putInt("req_type", type);
    }

    public int getReqType() {
        // TYPE_TWO when nothing is stored.
        return getIntWithDefault("req_type", TYPE_TWO);
    }

    public void markRedPointForSetting() {
        String key = "red_point_for_setting" + getPhone();
        putBoolean(key, true);
    }

    public boolean isRedPointForSetting() {
        String key = "red_point_for_setting" + getPhone();
        return getBooleanWithDefault(key, false);
    }

    public void setRedPointDay(String val) {
        AppLogger.e("setRedPointDay dayStr = " + val);
        // The key joins the given day string and the phone, so each day and user has its own flag;
        // isRedPointDay builds the same key and returns a boxed Boolean.
        String key = "is_show_red_point_day" + val + getPhone();
        putBoolean(key, true);
    }

    public Boolean isRedPointDay(String val) {
        String key = "is_show_red_point_day" + val + getPhone();
        return getBooleanWithDefault(key, false);
    }

    public void setDjOperationDay(String val) {
        AppLogger.e("setShowDJOperationDay dayStr = " + val);
        // Same scheme as the red-point day flag, under its own prefix.
        String key = "is_show_dj_operation_day" + val + getPhone();
        putBoolean(key, true);
    }

    public Boolean isDjOperationDay(String val) {
        String key = "is_show_dj_operation_day" + val + getPhone();
        return getBooleanWithDefault(key, false);
    }

    public void setCurVersion(String curVersion) {
        putString("cur_version", curVersion);
    }

    public String getCurVersion() {
        // "0" when no version is stored; getCurVersionLuxury has the same default.
        return getStringWithDefault("cur_version", "0");
    }

    public void setCurVersionLuxury(String luxuryVersion) {
        putString("cur_version_luxury", luxuryVersion);
    }

    public String getCurVersionLuxury() {
        return getStringWithDefault("cur_version_luxury", "0");
    }

    /** The luxury car data entry type stored for the city, empty until one is stored. */
    public String getDataEntryType(String cityId) {
        // The key is "data_entrype_" plus the city id.
        return getStringWithDefault("data_entrype_" + cityId, "");
    }

    /** The institution scene is on for a company that has its institution list stored. */
    public boolean isInstitutionSceneEnabled() {
        // Uses the inherited company id and list lookup; a null or empty list gives false.
        return !TextUtils.isEmpty(getInstitutionList(getCompanyId()));
    }

    /** Whether the cached hot orders must be fetched again; the trip list clears it. */
    public void setOrderCacheDirty(boolean dirty) {
        putBoolean("order_cache_dirty", dirty);
    }

    /** Whether the trip list offers the no-response certificate page. */
    public boolean isShowCertificateEntry() {
        return getBooleanWithDefault("show_certificate_entry", false);
    }

    /** The service card's button label when one is stored; "" keeps the layout's label. */
    public String getServiceButtonText() {
        return getStringWithDefault("service_button_text", "");
    }

    public int getStatusFlag() {
        return getIntWithDefault("status_flag", 0);
    }

    public boolean isSafeGuardGuideShown() {
        return getBooleanWithDefault("is_safe_guard_guide_shown", false);
    }

    public void markSafeGuardGuideShown() {
        putBoolean("is_safe_guard_guide_shown", true);
    }

    public boolean isSpecialStatus() {
        // Only a stored flag of exactly 1 counts; the default 0 does not.
        return getStatusFlag() == 1;
    }


    public boolean isAnyCarFirstPop() {
        // True until clearAnyCarFirstPop stores false.
        return getBooleanWithDefault("is_any_car_first_pop", true);
    }

    public void clearAnyCarFirstPop() {
        putBoolean("is_any_car_first_pop",false);
    }
    /**
     * Unlike setValue, putValue and getRawValue apply no empty-key check.
     */
    public void putValue(String key,String value) {
        putString(key,value);
    }
    public String getRawValue(String key) {
        return getStringWithDefault(key,"");
    }

    public void markInnerCarpoolGuide() {
        putBoolean("is_inner_carpool_guid_has_show",true);
    }

    public boolean isInnerCarpoolGuideShown() {
        return getBooleanWithDefault("is_inner_carpool_guid_has_show",false);
    }

    public void markSlidingCarpoolGuide() {
        putBoolean("is_sliding_carpool_guid_has_show",true);
    }

    public boolean isSlidingCarpoolGuideShown() {
        return getBooleanWithDefault("is_sliding_carpool_guid_has_show",false);
    }
    public void setArShowTime(int time) {
        putInt("ar_show_time",time);
    }

    public int getArShowTime() {
        return getIntWithDefault("ar_show_time",0);
    }
    public String getDaijiaHomeUrl() {
        return getStringWithDefault("daijia_home_url", "");
    }
    public String getDaijiaDetailUrl () {
        return getStringWithDefault("daijia_detail_url", "");
    }

    public void setEsMakeOrderSuccessTime(long time) {
        putLong("es_make_order_success_time", time);
    }

    public long getEsMakeOrderSuccessTime() {
        // With nothing stored, the current time is returned, so an absent value reads as now, not
        // 0.
        return getLongWithDefault("es_make_order_success_time", System.currentTimeMillis());
    }

    /** Whether the company's cancel voucher is in use for this user. */
    public boolean isCancelVoucherUsed() {
        // Delegates to the inherited isOpenCancelVoucher.
        return isOpenCancelVoucher();
    }

    public int nextSeq() {
        // Pre-increment: the first call in a process returns 1.
        return ++orderSeq;
    }

    public String getEsReimbursement() {
        // The default comes from a string resource when nothing is stored; the three getters after
        // this follow the same rule.
        return getStringWithDefault("es_reimbursement", ResourceUtil.getString(R.string.es_reimbursement));
    }

    public String getEsPersonalInvoicing() {
        return getStringWithDefault("es_personalInvoicing", ResourceUtil.getString(R.string.es_personalInvoicing));
    }

    public String getEsThirdPartyControl() {
        return getStringWithDefault("es_thirdPartyControl", ResourceUtil.getString(R.string.es_thirdPartyControl));
    }

    public String getEsConcurControl() {
        return getStringWithDefault("es_concurControl", ResourceUtil.getString(R.string.es_concurControl));
    }

    public void markTailoredShow() {
        putBoolean("tailored_show",true);
    }

    public boolean isTailoredShow() {
        return getBooleanWithDefault("tailored_show",false);
    }

    /** The company-pay notice of the car type picked on the form; null clears it. */
    public void setCompanyPayNotice(String notice) {
        putString("company_pay_notice", notice);
    }

    // What the order form reports when an order is made, and the page the order then goes to.

    public long getEnterSendPageTime() {
        // 0 when nothing is stored; the two getters after this also default to 0.
        return getLongWithDefault("enter_send_page_time", 0L);
    }

    public int getMakeOrderCount() {
        return getIntWithDefault("make_order_count", 0);
    }

    public int getExpPoolFlag() {
        return getIntWithDefault("exp_pool_flag", 0);
    }

    /** The page an order made on the form goes on to: the page that waits for a driver. */
    public int getOrderServicePageId() {
        // Constant with the same value as CarRequestCodes.CODE_1005.
        return 1005;
    }

    /** Notes that the trip's positions are being uploaded for the current order. */
    public void onTraceUploadStarted() {
        // Only ever set to true in this class.
        putBoolean("trace_upload_started", true);
    }
}
