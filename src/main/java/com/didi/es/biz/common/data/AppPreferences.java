/*
 * A process-wide key-value store built on PrefsStore that keeps the app's user, company,
 * feature-switch, URL-scheme and UI-hint state as get/save method pairs. Each pair shares one
 * literal key and reads with a fixed default until something is saved. Many keys get a suffix
 * appended: the stored phone from getPhone(), getUserId(), the login service nickname, or a
 * company id. A value therefore reads back only while that suffix resolves to the same string it
 * had when the value was written. Objects are stored either field by field or as JSON through
 * Gson. The legal-provisions flag is kept apart in the default SharedPreferences, so it can be
 * read from a bare Context.
 */
package com.didi.es.biz.common.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.didi.es.biz.common.extra.scheme.UrlSchemeConstants;
import com.didi.es.biz.common.login.LoginHelper;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.common.model.eConfig.EConfigModel;
import com.didi.es.biz.common.model.eConfig.SafetyTripGuide;
import com.didi.es.biz.common.model.user.EUserProfileModel;
import com.didi.es.biz.common.model.user.UserInfo;
import com.didi.es.biz.common.model.user.VipConfig;
import com.didi.es.biz.common.protocol.PrivacyProtocolManager;
import com.didi.es.biz.common.protocol.law.model.LegalNotice;
import com.didi.es.fw.PrefsStore;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.GsonUtils;
import com.didi.es.psngr.esbase.util.PhoneUtils;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didichuxing.es.comp.swarm.client.Swarm;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Description: 公司属性统一信息存取处
 * </br>
 *
 */

public class AppPreferences extends PrefsStore {

    /**
     * These are public so other code can use the same keys that savePushIp and savePushPort write.
     * No getter in this class reads them.
     */
    public static final String PUSH_IP_KEY = "push_ip";
    public static final String PUSH_PORT_KEY = "push_port";

    /**
     * saveGuestForSelf compares against this string, so only "1" stores true. "0", "true" and null
     * all store false.
     */
    public static final String FLAG_TRUE = "1";

    /**
     * The isOpenHotel, isOpenTrain and isOpenAirplane checks count any stored int other than
     * VALUE_OFF as on, while isNewHome needs exactly VALUE_ON. For example, a stored 2 opens the
     * hotel switch but leaves isNewHome false.
     */
    public static final int VALUE_OFF = 0;
    public static final int VALUE_ON = 1;

    /**
     * volatile makes the double-checked locking in getInstance2 work: another thread cannot see a
     * non-null reference to an instance that is not fully constructed.
     */
    private static volatile AppPreferences instance2;

    /** The same store as getInstance2; callers reach it under both names. */
    public static AppPreferences getInstance() {
        return getInstance2();
    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each constructing an instance.
     */
    public static AppPreferences getInstance2() {
        if (instance2 == null) {
            synchronized (AppPreferences.class) {
                if (instance2 == null) {
                    instance2 = new AppPreferences();
                }
            }
        }
        return instance2;
    }

    public int getDataVersion() {
        return 1;
    }


    /**
     * Description: 返回存储的用户信息
     * </br>
     */

    public UserInfo getUserInfo() {
        // Builds a new UserInfo from the keys that saveUserInfo writes. Any key never saved takes
        // a fallback: the nickname comes from a string resource, the limits, cash and avatar are
        // "--", the status is 1, and the rest are 0 or "". The odd key "setStatusTipMsg" must stay
        // the same on both sides.
        final UserInfo user = new UserInfo();
        user.setNickname(getStringWithDefault("user_name", ResourceUtil.getString(com.didi.es.psngr.es.biz.common.R.string.default_user_name)));
        user.setTotalLimit(getStringWithDefault("user_total", "--"));
        user.setLeftLimit(getStringWithDefault("user_avalible", "--"));
        user.setCash(getStringWithDefault("user_cash", "--"));
        user.setAvatarUrl(getStringWithDefault("user_photo", "--"));
        user.setIsAdmin(getIntWithDefault("user_is_admin", 0));
        user.setRoleType(getIntWithDefault("role_type", 0));
        user.setIsNewUser(getIntWithDefault("is_new_user", 0));
        user.setRoleAlias(getStringWithDefault("roleAlias", ""));
        user.setRoleNames(getStringWithDefault("rolenames", ""));
        user.setStatus(getIntWithDefault("status", 1));
        user.setAdminUrl(getStringWithDefault("admin_url", ""));
        user.setStatusTipMsg(getStringWithDefault("setStatusTipMsg", ""));
        return user;
    }

    /**
     * Description: 存储用户对象
     * </br>
     *
     * @param user 用户信息实体对象
     */

    public void saveUserInfo(UserInfo user) {
        // A null user is ignored, so the previously stored fields stay as they were.
        if (user == null) {
            return;
        }
        AppLogger.e("setUserInfo user=" + user);
        // The keys must match those in getUserInfo. isUserAdmin also reads "user_is_admin" and
        // getAdminUrl also reads "admin_url", so renaming one of these leaves the readers on their
        // defaults.
        putString("user_name", user.getNickname());
        putString("user_total", user.getTotalLimit());
        putString("user_avalible", user.getLeftLimit());
        putString("user_cash", user.getCash());
        putString("user_photo", user.getAvatarUrl());
        putInt("user_is_admin", user.getIsAdmin());
        putInt("role_type", user.getRoleType());
        putInt("is_new_user", user.getIsNewUser());
        putString("roleAlias", user.getRoleAlias());
        putString("rolenames", user.getRoleNames());
        putInt("status", user.getStatus());
        putString("admin_url", user.getAdminUrl());
        putString("setStatusTipMsg", user.getStatusTipMsg());
    }

    /**
     * Login state is not stored in this class. It comes from LoginHelper on each call.
     */
    public boolean isLoggedIn() {
        return LoginHelper.isLoggedIn();
    }


    /**
     * Description: 存储用户电话号
     * </br>
     *
     * @param strPhone 存储电话号码
     */

    public void savePhone(String strPhone) {
        // The number is stored in encrypted form. getPhone later tells encrypted values from plain
        // ones by length alone.
        String encryptedPhone = PhoneUtils.encrypt(strPhone);
        TraceLogger.log("Preferences", "setPhone", "AES.encrypt(phone) = " + encryptedPhone);
        putString("phone", encryptedPhone);
    }

    /**
     * Description: 返回已经存储的用户电话号
     * </br>
     */

    public String getPhone() {
        String mPhoneNumberString = "";
        TraceLogger.log("Preferences", "getPhone", "TextUtil.isEmpty(mPhoneNumberString) = " + StringUtils2.isEmpty(mPhoneNumberString));
        // If no phone is saved this gives "", which passes the length check below and is returned
        // unchanged.
        String strPhoneStore = getStringWithDefault("phone", mPhoneNumberString);
        String decryptedPhone = "";
        // A value of up to 11 characters is treated as a plain number and returned as is; anything
        // longer is decrypted. For example, an 11-digit number saved without encryption still
        // reads back. getPhone is also the key suffix for many per-user entries below, so it runs
        // on each of those reads and writes.
        if (strPhoneStore.length() <= 11) {
            decryptedPhone = strPhoneStore;
            TraceLogger.log("Preferences", "getPhone", "strPhoneStore.length() = " + strPhoneStore);
        } else {
            decryptedPhone = PhoneUtils.decrypt(strPhoneStore);
            TraceLogger.log("Preferences", "getPhone", "AES.decrypt(mPref.getString(\"phone\", \"\") =  " + decryptedPhone);
        }
        return decryptedPhone;
    }

    /**
     * Description: 返回用户userId
     * 使用一站式用户中心的id
     * </br>
     */

    public long getUserId() {
        // Comes from the login service on every call and is not stored here. It is the suffix for
        // the company id, multi-company, multi-company-selected and wallet-click keys, so those
        // read back only while it returns the same value.
        return com.didi.unifylogin.api.OneLoginFacade.getLoginService().getLoginTime();
    }

    /**
     * Description: 存储用户token
     * </br>
     *
     * @param token 存储用户token
     */

    public void saveToken(final String token) {
        // The token is written first. Listeners are then told: an empty or null token is sent as a
        // clear notice, and any other value is sent together with the login service's user id in a
        // Bundle.
        putString("token", token);
        if (StringUtils2.isEmpty(token)) {
            Swarm.notifyTokenCleared(ActivityTracker.getInstance().getAppContext());
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("phone", com.didi.unifylogin.api.OneLoginFacade.getLoginService().getUserId());
            bundle.putString("token", token);
            Swarm.notifyTokenUpdated(ActivityTracker.getInstance().getAppContext(), bundle);
        }
    }

    /**
     * Description: 返回已存储用户token
     * </br>
     */

    public String getToken() {
        // Comes from the login service on every call. The "token" key written by saveToken is not
        // read here.
        return com.didi.unifylogin.api.OneLoginFacade.getLoginService().getName();
    }

    /**
     * Description: 返回已存储所属公司id
     * </br>
     */

    public String getCompanyId() {
        // When not logged in this returns "" without reading the store. Otherwise the key suffix
        // is the login service's nickname.
        if (com.didi.unifylogin.api.OneLoginFacade.getLoginService().isLoggedIn()) {
            return getStringWithDefault("user_company_id_" + com.didi.unifylogin.api.OneLoginFacade.getLoginService().getNickname(), "");
        } else {
            return "";
        }
    }

    /**
     * Description:  存储企业CompanyId
     */

    public void saveCompanyId(String companyId) {
        // The key suffix here is getUserId().
        putString("user_company_id_" + getUserId(), companyId);
    }

    public void saveMemberId(String memberId) {
        // The key suffix is the login service's nickname. No getter in this class reads this key.
        putString("user_member_id_" + com.didi.unifylogin.api.OneLoginFacade.getLoginService().getNickname(), memberId);
    }


    public void saveRuler(int ruler) {
        putInt("ruler", ruler);
    }

    public int getRuler() {
        return getIntWithDefault("ruler", 0);
    }

    /**
     * Description: 返回已存储上一次的地址信息
     * </br>
     */

    public Address getLastAddress() {
        // Returns null when nothing is saved or the saved string is empty. Otherwise the JSON is
        // parsed through a raw GsonUtils and cast to Address.
        String lastAdress = getStringWithDefault("last_address", "");
        if (StringUtils2.isEmpty(lastAdress)) {
            return null;
        }
        GsonUtils gsonUtils = new GsonUtils<Address>();
        return (Address) gsonUtils.fromJson(lastAdress, Address.class);
    }

    /**
     * Description: 存取地址信息
     * </br>
     *
     * @param address 存储地址实体对象
     */

    public void saveLastAddress(Address address) {
        // A null address is ignored rather than clearing the stored one, so getLastAddress keeps
        // returning the last non-null address saved.
        if (address == null) {
            return;
        }
        GsonUtils gsonUtils = new GsonUtils();
        String temp = gsonUtils.toJson(address, Address.class);
        putString("last_address", temp);
    }

    /**
     * 保存推送的ip地址
     */
    public void savePushIp(String ip) {
        putString(PUSH_IP_KEY, ip);
    }

    /**
     * 保存推送的端口
     */

    public void savePushPort(String port) {
        putString(PUSH_PORT_KEY, port);
    }

    /**
     * 是否是第一次下单
     */
    public Boolean isTraceFirstOrder() {
        // Starts as true and stays true until clearTraceFirstOrder runs. The key has no user
        // suffix, so it is shared by every account on the device.
        return getBooleanWithDefault("is_trace_first_order", true);
    }

    /**
     * 清除第一次下单标记
     */
    public void clearTraceFirstOrder() {
        putBoolean("is_trace_first_order", false);
    }

    /**
     * Description: 保存是否同意开通法律条款
     * </br>
     */
    public void saveAgreedLegalProvisions(boolean isAgree) {
        // Written to the default SharedPreferences and not to this PrefsStore, so that the static
        // isAgreedLegalProvisionsStored can read it with only a Context. apply() updates memory at
        // once and writes to disk in the background.
        Context mContext = ActivityTracker.getInstance().getAppContext();
        SharedPreferences.Editor spfe = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        spfe.putBoolean("is_agreed_legal_provisions", isAgree);
        spfe.apply();
    }

    /**
     * check 协议
     */
    public boolean isAgreedLegalProvisions() {
        Context mContext = ActivityTracker.getInstance().getAppContext();
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("is_agreed_legal_provisions", false);
    }


    /**
     * 服务器时间校准，服务期时间与本地时间差
     */
    public long getTimeOffset() {
        // Until a value is saved the offset is 0, so server time and local time are taken as
        // equal.
        return getLongWithDefault("timeOffset", 0);
    }

    public void saveTimeOffset(long time) {
        putLong("timeOffset", time);
    }

    /**
     * 是否可以替他人叫车
     */
    public void saveCanServiceOther(int canServiceOther) {
        // No getter in this class reads this key.
        putInt("canserviceother", canServiceOther);
    }

    /**
     * 获取首页角色和carpower 映射
     */
    public String getCarPower() {
        return getStringWithDefault("car_power", "");
    }

    public void saveCarPower(String carPower) {
        putString("car_power", carPower);
    }

    /**
     * 是否是公对公
     */
    public boolean isBalancePower() {
        // Reads true until saveBalancePower stores otherwise.
        return getBooleanWithDefault("balance_power", true);
    }

    public void saveBalancePower(boolean balancePower) {
        putBoolean("balance_power", balancePower);
    }

    public boolean isGuestForSelf() {
        // Reads true until saveGuestForSelf stores otherwise.
        return getBooleanWithDefault("guest_for_self", true);
    }

    public void saveGuestForSelf(String guest4Self) {
        AppLogger.e("guest4Self===setGuest4Self guest4Self=" + guest4Self);
        // The string flag is turned into a boolean before it is stored: only FLAG_TRUE gives true.
        putBoolean("guest_for_self", FLAG_TRUE.equals(guest4Self));
    }

    /**
     * 自己派单，乘车人是否必填字段
     */
    public void saveSelfMustNote(int selfMustNote) {
        putInt("selfMustNote", selfMustNote);
    }


    public int getSelfMustNote() {
        return getIntWithDefault("selfMustNote", 0);
    }

    /**
     * 代叫，乘车人是否为必填字段
     */
    public int getGuestMustNote() {
        // Reads 0 until saveGuestMustNote runs.
        int mustNote = getIntWithDefault("guestMustNote", 0);
        AppLogger.e("mustNote getGuestMustNote mustNote== " + mustNote);
        return mustNote;
    }

    public void saveGuestMustNote(int guestMustNote) {
        AppLogger.e("mustNote setGuestMustNote mustNote== " + guestMustNote);
        putInt("guestMustNote", guestMustNote);
    }

    /**
     * 弹窗协议
     */
    public void saveNoteUrl(String url) {
        // An empty or null url removes the key instead of storing an empty value, so getNoteUrl
        // falls back to "".
        if (StringUtils2.isEmpty(url)) {
            remove("note_url");
        } else {
            putString("note_url", url);
        }
    }

    public String getNoteUrl() {
        return getStringWithDefault("note_url", "");
    }

    /**
     * 保存用户信息
     */
    public void saveUserProfile(String json) {
        // An empty json is ignored and does not clear the old profile. The key suffix is
        // getPhone(), so a profile saved under one phone is not seen after the stored phone
        // changes.
        if (StringUtils2.isEmpty(json)) {
            return;
        }
        putString("user_info_" + getPhone(), json);
    }


    /**
     * 获取用户信息
     */
    public EUserProfileModel getUserProfile() {
        // A null default means "never saved" and "saved empty" both end in null. Any other string
        // is parsed with Gson.
        String json = getStringWithDefault("user_info_" + getPhone(), null);
        if (!StringUtils2.isEmpty(json)) {
            GsonUtils gsonUtils = new GsonUtils<EUserProfileModel>();
            return (EUserProfileModel) gsonUtils.fromJson(json, EUserProfileModel.class);
        }
        return null;
    }


    /**
     * 保存是否是管理员
     */
    public void saveIsAdmin(boolean isAdmin, String companyId) {
        // companyId is concatenated as is, so a null id makes the key "is_admin_null". isAdmin
        // must be given the same id to read the value back.
        String key = "is_admin_" + companyId;
        AppLogger.e("saveIsAdmin==" + key);
        putBoolean(key, isAdmin);
    }


    /**
     * 是否是管理员
     */
    public boolean isAdmin(String companyId) {
        String key = "is_admin_" + companyId;
        AppLogger.e("isAdmin==" + key);
        return getBooleanWithDefault(key, false);
    }

    /**
     * 判断自己是否是管理员
     */
    public boolean isUserAdmin() {
        // Reads the int that saveUserInfo stores. Only exactly 1 counts as admin.
        return getIntWithDefault("user_is_admin", 0) == 1;
    }

    /**
     * Description: 返回管理员地址
     * </br>
     */
    public String getAdminUrl() {
        return getStringWithDefault("admin_url", "");
    }

    /**
     * Description: 是否需要管理员引导
     * </br>
     */
    public boolean needAdminGuide() {
        return getBooleanWithDefault("need_admin_guide", false);
    }

    public void saveNeedAdminGuide(int need) {
        // Only 1 stores true. Every other int stores false.
        putBoolean("need_admin_guide", need == 1);
    }


    /**
     * Description: 保存vip推荐配置
     * </br>
     */
    public void saveVipConfigName(String vipConfigName) {
        putString("vip_config_name", vipConfigName);
    }

    public String getVipConfigName() {
        return getStringWithDefault("vip_config_name", "");
    }

    public void saveVipConfig(VipConfig vipConfig) {
        // A null config stores "" under both keys, so the two getters return "" rather than any
        // stale values.
        putString("vip_config_img", vipConfig != null ? vipConfig.getImg() : "");
        putString("vip_config_url", vipConfig != null ? vipConfig.getUrl() : "");
    }

    public String getVipConfigImg() {
        return getStringWithDefault("vip_config_img", "");
    }

    public String getVipConfigUrl() {
        return getStringWithDefault("vip_config_url", "");
    }

    /**
     * Description: 保存true代表同一个手机号下有多家公司
     * </br>
     */

    public void saveIsMultiCompany(boolean isMultiCompany) {
        // The key suffix is getUserId(). isMultiCompany reads under the same suffix and gives
        // false if nothing is saved.
        putBoolean("is_multi_company_" + getUserId(), isMultiCompany);
    }

    /**
     * Description: 返回用户是否存在多家公司
     * </br>
     */

    public boolean isMultiCompany() {
        return getBooleanWithDefault("is_multi_company_" + getUserId(), false);
    }

    /**
     * 是否打开取消代金券开关
     */
    public void saveOpenCancelVoucher(boolean isOpenCancelVoucher) {
        // The key suffix is the stored phone. isOpenCancelVoucher reads false until this runs for
        // that phone.
        putBoolean("openCancelVoucher_" + getPhone(), isOpenCancelVoucher);
    }

    public boolean isOpenCancelVoucher() {
        return getBooleanWithDefault("openCancelVoucher_" + getPhone(), false);
    }

    /**
     * 预约超过多少时间跳转重新发单界面
     */
    public void saveEviBookTime(int eviBookTime) {
        putInt("evi_book_time", eviBookTime);
    }

    public int getEviBookTime() {
        return getIntWithDefault("evi_book_time", 0);
    }

    /**
     * 实时超过多少时间跳转重新发单界面
     */
    public void saveEviRealTime(int eviReTime) {
        putInt("evi_real_time", eviReTime);
    }

    public int getEviRealTime() {
        return getIntWithDefault("evi_real_time", 0);
    }


    /**
     * 保存是否打开顺风车开关
     *
     * @param isOpen 1，打开，0,关闭
     */
    public void saveIsOpenCarpool(int isOpen) {
        // This switch, and the invoice type below, are kept per stored phone. Both read 0 until a
        // value is saved.
        putInt("is_open_carpool_" + getPhone(), isOpen);
    }

    /**
     * 获取是否打开顺风车开关
     */
    public int getIsOpenCarpool() {
        return getIntWithDefault("is_open_carpool_" + getPhone(), 0);
    }


    /**
     * 保存 开票类型 0 -》企业抬头，1 -》个人抬头,2-》企业/个人
     */
    public void saveInvoiceType(int invoiceType) {
        putInt("invoice_type_" + getPhone(), invoiceType);
    }

    /**
     * 获取 开票类型
     *
     * @return invoiceType
     */
    public int getInvoiceType() {
        return getIntWithDefault("invoice_type_" + getPhone(), 0);
    }

    /**
     * SAML/SSO 免密登录
     */
    public void saveIsSaml(int isSaml) {
        putInt("is_saml", isSaml);
    }

    public int getIsSaml() {
        return getIntWithDefault("is_saml", 0);
    }

    /**
     * Description: 根据用户手机号返回公司名称
     * </br>
     *
     */

    public String getCompanyNameByPhone(String phone) {
        // The phone is part of the key, so the name is read for the given number. getCompanyName
        // passes the current getPhone().
        return getStringWithDefault("company_name_" + phone, "");
    }

    /**
     * 公司名称
     */
    public String getCompanyName() {
        return getCompanyNameByPhone(getPhone());
    }

    /**
     * 默认用户名
     */

    public String getDefaultUserName() {
        // Reads the same "user_name" key as getUserInfo, but with a fixed literal as the fallback
        // instead of the string resource.
        return getStringWithDefault("user_name", "示例用户");
    }


    /**
     * Description: 保存多公司切换展示的公司名称
     * </br>
     */
    public void saveCompanyName(String phone, String companyName) {
        AppLogger.e("showCompanyName phone=" + phone + ",companyName=" + companyName);
        // With no phone there is no key to use, so the call does nothing. An empty name removes
        // the entry, and getCompanyNameByPhone then returns "".
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        if (TextUtils.isEmpty(companyName)) {
            remove("company_name_" + phone);
        } else {
            putString("company_name_" + phone, companyName);
        }
    }


    /**
     * 打开关闭酒店预订
     */
    public void saveIsOpenHotel(int isOpenHotel) {
        putInt("is_open_hotel", isOpenHotel);
    }

    public boolean isOpenHotel() {
        // A key that was never saved reads as VALUE_OFF, which gives false. Any other stored value
        // gives true.
        return getIntWithDefault("is_open_hotel", VALUE_OFF) != VALUE_OFF;
    }

    /**
     * 打开关闭火车票预订
     */
    public void saveIsOpenTrain(int isOpenTrain) {
        putInt("is_open_train", isOpenTrain);
    }

    public boolean isOpenTrain() {
        return getIntWithDefault("is_open_train", VALUE_OFF) != VALUE_OFF;
    }

    /**
     * 打开关闭飞机票预订
     */
    public void saveIsOpenAirplane(int isOpenAirplane) {
        putInt("is_open_airplane", isOpenAirplane);
    }

    public boolean isOpenAirplane() {
        return getIntWithDefault("is_open_airplane", VALUE_OFF) != VALUE_OFF;
    }

    /**
     * Description: 保存高铁认证信息 0： 未认证  1：已认证
     * </br>
     */
    public void saveIsTrainAuth(int isTrainAuth) {
        putInt("is_train_auth", isTrainAuth);
    }

    public int getIsTrainAuth() {
        return getIntWithDefault("is_train_auth", 0);
    }

    public void saveIsNewHome(int isNewHome) {
        putInt("is_new_home", isNewHome);
    }

    public boolean isNewHome() {
        // Only a stored VALUE_ON gives true. Other non-zero values give false, unlike the hotel,
        // train and airplane checks.
        return getIntWithDefault("is_new_home", VALUE_OFF) == VALUE_ON;
    }


    /**
     * 保存是否展示预估文案
     */
    public void saveEstimateVersion(int estimateVersion) {
        putInt("estimate_version", estimateVersion);
    }

    public int getEstimateVersion() {
        // Reads VALUE_ON until saved, as does getWaitReplyVersion below.
        return getIntWithDefault("estimate_version", VALUE_ON);
    }

    /**
     * 保存是否展示等待接单的icon
     */
    public void saveWaitReplyVersion(int waitReplyVersion) {
        putInt("wait_reply_version", waitReplyVersion);
    }

    public int getWaitReplyVersion() {
        return getIntWithDefault("wait_reply_version", VALUE_ON);
    }


    /**
     * Description: 公司是否被封禁
     * 2： 被封禁  1：可用  -100 ：不存在该值
     * </br>
     */

    public int getDnlFlag() {
        // -100 is returned only while nothing has been saved, which keeps "never set" apart from
        // any status the server sends.
        return getIntWithDefault("dnl_flag", -100);
    }

    /**
     * Description: 保存公司是否被封禁
     * </br>
     */
    public void saveDnlFlag(int i) {
        putInt("dnl_flag", i);
    }

    /**
     * Description: 保存公司是否允许跨城叫车 1: 允许跨城叫车  2： 禁止跨城叫车
     * </br>
     */
    public void saveCompanyOne(String i) {
        // Both this and getCompanyOne use the login service nickname as the suffix, so the value
        // follows the logged-in account.
        putString("company_1_" + com.didi.unifylogin.api.OneLoginFacade.getLoginService().getNickname(), i);
    }

    /**
     * 获取公司是否可以跨城叫车
     */
    public String getCompanyOne() {
        return getStringWithDefault("company_1_" + com.didi.unifylogin.api.OneLoginFacade.getLoginService().getNickname(), "");
    }

    public int getOpeningPageTime() {
        // -1 marks that no value has been saved for the current phone.
        return getIntWithDefault("opening_page_time_" + getPhone(), -1);
    }

    public void saveOpeningPageTime(int isday) {
        putInt("opening_page_time_" + getPhone(), isday);
    }

    /**
     * 标记多公司选择框是否已经提示过
     */
    public boolean isMultiCompanySelected() {
        // Reads false until setMultiCompanySelected runs for the current getUserId().
        // clearMultiCompanySelected removes the key, so the read goes back to false.
        return getBooleanWithDefault("is_multi_company_selected_" + getUserId(), false);
    }

    /**
     * Description: 多公司提示过了
     * </br>
     */

    public void setMultiCompanySelected() {
        putBoolean("is_multi_company_selected_" + getUserId(), true);
    }

    /**
     * Description: 清除多公司提示状态
     * </br>
     */

    public void clearMultiCompanySelected() {
        remove("is_multi_company_selected_" + getUserId());
    }

    /**
     * 开屏页链接
     */
    public String getOpeningPageHref() {
        // There is no separator between the prefix and the phone. Save and get build the same
        // string, so any rename must change both sides.
        return getStringWithDefault("opening_page_href" + getPhone(), "");
    }

    /**
     * 开屏页链接
     */
    public void saveOpeningPageHref(String href) {
        putString("opening_page_href" + getPhone(), href);
    }


    /**
     * 记录法律页面id，传空时清空列表
     */
    public void saveOmegaLaw(String lawPageid) {
        // Reads the current list, or starts an empty one when nothing is stored. A non-empty id is
        // appended, and duplicates are kept. An empty or null id empties the list. The whole list
        // is then saved again as JSON. For example, ["a"] with "b" becomes ["a","b"], and a later
        // call with "" stores [].
        ArrayList<String> omegaPageids = getOmegaLawList();
        if (omegaPageids == null) {
            omegaPageids = new ArrayList<>();
        }
        if (!StringUtils2.isEmpty(lawPageid)) {
            omegaPageids.add(lawPageid);
        } else {
            omegaPageids.clear();
        }
        putString("omega_law_list", new Gson().toJson(omegaPageids));
    }


    public ArrayList<String> getOmegaLawList() {
        // Gson returns null for a null input string, so this gives null until saveOmegaLaw has
        // run. Callers must handle null, as saveOmegaLaw does.
        return new Gson().fromJson(getStringWithDefault("omega_law_list", null), new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    /**
     * Description: 保存弹窗协议
     * </br>
     */

    public void saveLegalNotice(LegalNotice legalNotice) {
        // A missing notice or missing notice data is ignored, so the stored fields keep their
        // earlier values.
        if (legalNotice == null || legalNotice.legalNoticeData == null) {
            return;
        }
        putString("legal_notice_title", legalNotice.legalNoticeData.title);
        putString("legal_notice_content", legalNotice.legalNoticeData.content);
        putString("legal_notice_linkText", legalNotice.legalNoticeData.linkText);
        putString("legal_notice_linkUrl", legalNotice.legalNoticeData.linkUrl);
        putString("legal_notice_popLaw", legalNotice.legalNoticeData.popLaw);
    }


    /**
     * Description: 获取法律协议
     * </br>
     */

    public LegalNotice getLegalNotice() {
        // A notice is rebuilt only when the stored popLaw is exactly "1". For example, "-1" (never
        // saved) or "0" both return null. Each missing field falls back to a string resource, and
        // the link falls back to PrivacyProtocolManager's app link.
        String flag = getStringWithDefault("legal_notice_popLaw", "-1");
        if ("1".equals(flag)) {
            LegalNotice.LegalNoticeData data = new LegalNotice.LegalNoticeData();
            data.title = getStringWithDefault("legal_notice_title", ResourceUtil.getString(com.didi.es.psngr.es.biz.common.R.string.law_notice_title));
            data.content = getStringWithDefault("legal_notice_content", ResourceUtil.getString(com.didi.es.psngr.es.biz.common.R.string.law_notice_content));
            data.linkText = getStringWithDefault("legal_notice_linkText", ResourceUtil.getString(com.didi.es.psngr.es.biz.common.R.string.law_notice_link_text));
            data.linkUrl = getStringWithDefault("legal_notice_linkUrl", PrivacyProtocolManager.INSTANCE.getAppLinkUrl());
            data.popLaw = getStringWithDefault("legal_notice_popLaw", "-1");
            LegalNotice legalInfo = new LegalNotice();
            legalInfo.legalNoticeData = data;
            return legalInfo;
        }
        return null;
    }

    /**
     * Description: 设备授权管理第一次进去，自动弹出授权框
     * </br>
     */

    public Boolean isFirstDeviceAuthManage() {
        // The phone is appended directly, so each stored phone gets its own flag. The flag reads
        // true until it is saved as false.
        return getBooleanWithDefault("is_first_device_auth_manage" + getPhone(), true);
    }

    /**
     * Description: 设备授权管理第一次进去，自动弹出授权框
     * </br>
     */
    public void saveFirstDeviceAuthManage(Boolean isfirst) {
        putBoolean("is_first_device_auth_manage" + getPhone(), isfirst);
    }

    /**
     * Description:保存上次点击钱包进入时间
     * </br>
     */

    public void saveLastClickWalletTime() {
        // Records the current wall-clock time in milliseconds, keyed by getUserId().
        putLong("key_last_click_wallet_time_" + getUserId(), System.currentTimeMillis());
    }

    /**
     * Description：钱包时间判断，从上次点击到现在在1天之内为true
     * </br>
     */

    public boolean isWalletClickedRecently() {
        // A user who never clicked reads 0, which gives false.
        long lastClickTime = getLongWithDefault("key_last_click_wallet_time_" + getUserId(), 0);
        // 获取当前时间，往前推1天的时间
        long time = System.currentTimeMillis() - 1 * 24 * 60 * 60 * 1000;
        // The cutoff is now minus 86,400,000 ms (one day). For example, a click 23 hours ago lies
        // after the cutoff, the difference is negative, and the result is true. A click 25 hours
        // ago gives false.
        return (time - lastClickTime < 0);
    }

    /**
     * 获取当前城市
     */
    public String getCurrentCity() {
        // No method in this class writes "current_city", so this returns "" unless something else
        // writes that key.
        return getStringWithDefault("current_city", "");
    }

    /**
     * 获取政务标记
     */
    public String getGovTitle(String companyId) {
        return getStringWithDefault("gov_title_" + companyId, "");
    }

    /**
     * 政务版 标记公司id和政务标记
     *
     * @param companyId 公司id
     * @param govTitle  政务标记
     */
    public void saveGovTitle(String companyId, String govTitle) {
        AppLogger.e("showCompanyName phone=" + companyId + ",govTitle=" + govTitle);
        // With no company id the call does nothing. An empty title removes the entry, and
        // getGovTitle then returns "".
        if (TextUtils.isEmpty(companyId)) {
            return;
        }
        if (TextUtils.isEmpty(govTitle)) {
            remove("gov_title_" + companyId);
        } else {
            putString("gov_title_" + companyId, govTitle);
        }
    }

    /**
     * 政务版 是否第一次进app
     */
    public void saveFirstUse(boolean isFirstUse) {
        putBoolean("first_use" + getPhone(), isFirstUse);
    }

    /**
     * 政务版 是否第一次进app
     */
    public boolean isFirstUse() {
        // Reads true for each phone until saveFirstUse stores false for it. The phone is appended
        // with no separator.
        return getBooleanWithDefault("first_use" + getPhone(), true);
    }

    public void saveIntValue(String key, int value) {
        putInt(key, value);
    }

    public boolean isFlagEnabled(String key) {
        // A key never saved reads as 1, so flags are enabled by default. Only exactly 1 counts as
        // enabled, and saveIntValue writes the int this compares.
        return getIntWithDefault(key, 1) == 1;
    }

    public void saveSwitchState(boolean isEnabled) {
        putBoolean("switch_state", isEnabled);
    }

    public boolean isSwitchState() {
        // Reads true until saveSwitchState stores otherwise.
        return getBooleanWithDefault("switch_state", true);
    }

    public boolean isUpgradeShown(String phone, String version) {
        // The phone and the second string are appended directly after the prefix. A read matches a
        // save only when it is given the same phone and the same second string as saveUpgradeShown
        // received.
        return getBooleanWithDefault("show_upgrade" + phone + version, false);
    }

    public void saveUpgradeShown(boolean isUpgrade, String phone, String remindTime) {
        putBoolean("show_upgrade" + phone + remindTime, isUpgrade);
    }

    /**
     * 获取政务背景图片地址
     */
    public String getGovBackground(String companyId) {
        String url = getStringWithDefault("gov_background_" + companyId, "");
        AppLogger.e("gov===getGovBackground url=" + url);
        return url;
    }


    /**
     * 政务版 标记公司id和政务背景图片
     *
     * @param companyId     公司id
     * @param govBackground 政务背景图片地址
     */
    public void saveGovBackground(String companyId, String govBackground) {
        AppLogger.e("gov===setGovBackground phone=" + companyId + ",govBackground=" + govBackground);
        // Same rules as saveGovTitle: an empty company id does nothing, and an empty url removes
        // the entry.
        if (TextUtils.isEmpty(companyId)) {
            return;
        }
        if (TextUtils.isEmpty(govBackground)) {
            remove("gov_background_" + companyId);
        } else {
            putString("gov_background_" + companyId, govBackground);
        }
    }

    /**
     * Description: 保存进入企业版时间
     * </br>
     */
    public void saveEnterServiceTime(long time) {
        putLong("es_enter_service_time", time);
    }

    public long getEnterServiceTime() {
        // If nothing is saved the fallback is the current time. For example, now minus this value
        // comes out at about 0 ms.
        return getLongWithDefault("es_enter_service_time", System.currentTimeMillis());
    }

    /**
     * Description: 保存交通对象
     * </br>
     */
    public void saveInstitutionList(String companyId, String json) {
        // An empty company id is ignored. The json is stored exactly as given.
        if (TextUtils.isEmpty(companyId)) {
            return;
        }
        putString("institution_list_" + companyId, json);
    }

    /**
     * 获取交通对象
     */
    public String getInstitutionList(String companyId) {
        return getStringWithDefault("institution_list_" + companyId, "");
    }

    /**
     * 保存新数据标志
     */
    public void saveEsHomeDataNewMark(String mark) {
        putString("es_home_data_new_mark_" + getPhone(), mark);
    }

    /**
     * 获取新数据标志
     */
    public String getEsHomeDataNewMark() {
        return getStringWithDefault("es_home_data_new_mark_" + getPhone(), "");
    }


    /**
     * 保存MD5值 和 json
     */
    public void saveHomeDataMd5(String companyId, String md5, String json) {
        // The hash and its JSON are written together under one company id, so getHomeDataMd5 and
        // getHomeDataMd5Json return a matching pair. An empty company id writes neither.
        if (TextUtils.isEmpty(companyId)) {
            return;
        }
        putString("home_data_md5_" + companyId, md5);
        putString("home_data_md5_json_" + companyId, json);
    }

    /**
     * 获取md5 json 值
     */
    public String getHomeDataMd5Json(String companyId) {
        return getStringWithDefault("home_data_md5_json_" + companyId, "");
    }

    /**
     * 获取md5值
     */
    public String getHomeDataMd5(String companyId) {
        return getStringWithDefault("home_data_md5_" + companyId, "");
    }


    /**
     * 保存数据
     */
    public void saveEsHomeData(String json) {
        // The key suffix is the stored phone, as it is for the new-data mark above.
        putString("es_home_data_" + getPhone(), json);
    }

    /**
     * 获取json数据
     */
    public String getEsHomeData() {
        return getStringWithDefault("es_home_data_" + getPhone(), "");
    }

    /**
     * Description: 是否同意开通法律条款
     * </br>
     */

    public static boolean isAgreedLegalProvisionsStored(Context mContext) {
        // Reads the flag written by saveAgreedLegalProvisions without needing the singleton. Any
        // exception while reading gives false, as does a missing flag.
        boolean isAgree = false;
        try {
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(mContext);
            isAgree = preference.getBoolean("is_agreed_legal_provisions", false);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return isAgree;
    }


    /**
     * 获取版本号
     */
    public int getVersion() {
        // -1 marks that no version has been saved.
        int version = getIntWithDefault("version", -1);
        AppLogger.e("version===getVersion=" + version);
        return version;
    }

    public void saveVersion(int version) {
        AppLogger.e("version===setVersion=" + version);
        putInt("version", version);
    }


    /**
     * 获取首页打车电话号码
     */
    public String getAboutPhone() {
        // Reads "--" until a number is saved.
        return getStringWithDefault("about_phone", "--");
    }

    /**
     * 设置首页打车电话号码
     */
    public void saveAboutPhone(String phone) {
        putString("about_phone", phone);
    }


    /**
     * 获取轮播图列表
     */
    public String getBanners() {
        // null means no banner JSON has been saved.
        return getStringWithDefault("banners", null);
    }

    public void saveBanners(String json) {
        putString("banners", json);
    }


    /**
     * 保存安全出行参数
     */
    public void saveSafetyTripGuide(SafetyTripGuide safetyTripGuide) {
        // With a null guide both keys are given null. Since getSafetyTripGuide reads with null
        // defaults, it then returns null.
        if (safetyTripGuide == null) {
            putString("picUrl", null);
            putString("detailUrl", null);
        } else {
            putString("picUrl", safetyTripGuide.getPicUrl());
            putString("detailUrl", safetyTripGuide.getDetailUrl());
        }
    }

    /**
     * 获取安全出行参数
     */
    public SafetyTripGuide getSafetyTripGuide() {
        // A guide is returned when at least one of the two urls is non-empty. The other field may
        // then be null or empty.
        SafetyTripGuide guide = null;
        String pic = getStringWithDefault("picUrl", null);
        String detailUrl = getStringWithDefault("detailUrl", null);
        if (!StringUtils2.isEmpty(pic) || !StringUtils2.isEmpty(detailUrl)) {
            guide = new SafetyTripGuide();
            guide.setPicUrl(pic);
            guide.setDetailUrl(detailUrl);
        }
        return guide;
    }

    /**
     * 保存自用文案
     */
    public void saveSelfPayingTips(EConfigModel.SelfPayingTips selfPayingTips) {
        // A null argument sets all four keys to null, so getSelfPayingTips returns null
        // afterwards.
        if (selfPayingTips == null) {
            putString("enterpriseReimbursement", null);
            putString("personalInvoicing", null);
            putString("thirdPartyControl", null);
            putString("concurControl", null);
        } else {
            putString("enterpriseReimbursement", selfPayingTips.getEnterpriseReimbursement());
            putString("personalInvoicing", selfPayingTips.getPersonalInvoicing());
            putString("thirdPartyControl", selfPayingTips.getThirdPartyControl());
            putString("concurControl", selfPayingTips.getConcurControl());
        }
    }

    /**
     * 获取自用文案
     */
    public EConfigModel.SelfPayingTips getSelfPayingTips() {
        EConfigModel.SelfPayingTips selfPayingTips = null;
        String reim = getStringWithDefault("enterpriseReimbursement", null);
        String invoice = getStringWithDefault("personalInvoicing", null);
        String thirdControl = getStringWithDefault("thirdPartyControl", null);
        String concurControl = getStringWithDefault("concurControl", null);
        // One non-empty field is enough to build the object. The other fields are copied as read,
        // including null.
        if (!StringUtils2.isEmpty(reim) || !StringUtils2.isEmpty(invoice) || !StringUtils2.isEmpty(thirdControl) || !StringUtils2.isEmpty(concurControl)) {
            selfPayingTips = new EConfigModel.SelfPayingTips();
            selfPayingTips.setEnterpriseReimbursement(reim);
            selfPayingTips.setPersonalInvoicing(invoice);
            selfPayingTips.setThirdPartyControl(thirdControl);
            selfPayingTips.setConcurControl(concurControl);
        }
        return selfPayingTips;
    }

    /**
     * 保存自用文案到本地，为空时使用默认文案
     */
    public void saveDefaultSelfPayingTips(EConfigModel.SelfPayingTips tips) {
        // This writes "es_"-prefixed keys, which are separate from the ones saveSelfPayingTips
        // uses, and "enterpriseReimbursement" is stored as "es_reimbursement". Null tips store the
        // string resources instead, so these keys always end up holding text.
        if (tips != null) {
            putString("es_reimbursement", tips.getEnterpriseReimbursement());
            putString("es_personalInvoicing", tips.getPersonalInvoicing());
            putString("es_thirdPartyControl", tips.getThirdPartyControl());
            putString("es_concurControl", tips.getConcurControl());
        } else {
            putString("es_reimbursement", ResourceUtil.getString(com.didi.es.psngr.es.biz.common.R.string.es_reimbursement));
            putString("es_personalInvoicing", ResourceUtil.getString(com.didi.es.psngr.es.biz.common.R.string.es_personalInvoicing));
            putString("es_thirdPartyControl", ResourceUtil.getString(com.didi.es.psngr.es.biz.common.R.string.es_thirdPartyControl));
            putString("es_concurControl", ResourceUtil.getString(com.didi.es.psngr.es.biz.common.R.string.es_concurControl));
        }
    }

    /**
     * 代驾
     */
    public void saveDaijiaHomeUrl(String url) {
        // No method in this class reads this key back, nor the detail, entrance, driver-help or
        // white url keys below.
        putString("daijia_home_url", url);
    }

    public void saveDaijiaDetailUrl(String url) {
        putString("daijia_detail_url", url);
    }


    public void saveBizEntrance(String url) {
        putString("bizentrance", url);
    }

    /**
     * Description: 司机求助url
     * </br>
     */
    public void saveDriverHelpUrl(String url) {
        putString("driver_help_url", url);
    }

    public void saveWhiteUrl(String whiteurl) {
        putString("whiteurl", whiteurl);
    }

    /**
     * 不同scheme分开存储
     */
    public void saveNewApiScheme(String scheme) {
        // An empty scheme is ignored, so it never replaces a stored scheme. Each scheme getter
        // falls back to its UrlSchemeConstants value until a non-empty scheme is saved.
        if (!StringUtils2.isEmpty(scheme)) {
            putString("new_api_scheme", scheme);
        }
    }

    public String getNewApiScheme() {
        return getStringWithDefault("new_api_scheme", UrlSchemeConstants.SCHEME_OF_ES_API_WEBVIEW);
    }

    public void saveApiScheme(String scheme) {
        if (!StringUtils2.isEmpty(scheme)) {
            putString("api_scheme", scheme);
        }
    }

    public String getApiScheme() {
        return getStringWithDefault("api_scheme", UrlSchemeConstants.SCHEME_OF_ES_API);
    }

    public void saveH5UrlScheme(String scheme) {
        if (!StringUtils2.isEmpty(scheme)) {
            putString("h5_url_scheme", scheme);
        }
    }

    public String getH5UrlScheme() {
        return getStringWithDefault("h5_url_scheme", UrlSchemeConstants.SCHEME_OF_H5_URL);
    }

    public void saveImgScheme(String scheme) {
        if (!StringUtils2.isEmpty(scheme)) {
            putString("img_scheme", scheme);
        }
    }

    public String getImgScheme() {
        return getStringWithDefault("img_scheme", UrlSchemeConstants.SCHEME_OF_IMG);
    }

    public void saveApiHttpsScheme(String scheme) {
        if (!StringUtils2.isEmpty(scheme)) {
            putString("api_https_scheme", scheme);
        }
    }

    public String getApiHttpsScheme() {
        return getStringWithDefault("api_https_scheme", UrlSchemeConstants.SCHEME_OF_API_HTTPS);
    }

    /**
     * Removing all five scheme keys makes each getter return its UrlSchemeConstants default again.
     */
    public void clearSchemes() {
        remove("new_api_scheme");
        remove("api_scheme");
        remove("h5_url_scheme");
        remove("img_scheme");
        remove("api_https_scheme");
    }

    /**
     * 保存应用启动时间
     */
    public void saveAppStartTime(long time) {
        putLong("es_app_start_time", time);
    }

    public long getAppStartTime() {
        // Like getEnterServiceTime, this falls back to the current time when nothing is saved.
        return getLongWithDefault("es_app_start_time", System.currentTimeMillis());
    }

    /**
     * Description: 进入用户中心是否为登陆
     * </br>
     */

    public boolean isRealLogin() {
        // Reads true until setRealLogin stores false.
        return getBooleanWithDefault("is_real_login", true);
    }

    /**
     * Description: 保存进入用户中心是否为登陆
     * </br>
     */
    public void setRealLogin(boolean isRealLogin) {
        putBoolean("is_real_login", isRealLogin);
    }


    /**
     * 是否停留在游客页
     */
    public boolean isHoldVisitorPage() {
        // This flag and the two init-priority flags below read false until they are set. They have
        // no user suffix.
        return getBooleanWithDefault("hold_visitor_page", false);
    }

    public void setHoldVisitorPage(boolean isHoldVisitorPage) {
        putBoolean("hold_visitor_page", isHoldVisitorPage);
    }

    public boolean isInitLowPriority() {
        return getBooleanWithDefault("is_init_low_priority", false);
    }

    public void setInitLowPriority(boolean isInitLowPriority) {
        putBoolean("is_init_low_priority", isInitLowPriority);
    }

    public boolean isInitHighPriority() {
        return getBooleanWithDefault("is_init_high_priority", false);
    }

    public void setInitHighPriority(boolean isInitHighPriority) {
        putBoolean("is_init_high_priority", isInitHighPriority);
    }


    /**
     * 保存当前网络设置地点
     */
    public void saveNetworkSettingArea(int networkSettingArea) {
        putInt("network_setting_area", networkSettingArea);
    }

    public int getNetworkSettingArea() {
        // Reads 1 until an area is saved.
        return getIntWithDefault("network_setting_area", 1);
    }


    /**
     * 保存网络设置弹窗提示的时间
     */
    public void saveNetworkRemindDialogTime(long networkRemindDialogTime) {
        putLong("network_remind_dialog_time", networkRemindDialogTime);
    }

    public long getNetworkRemindDialogTime() {
        // 0 means the reminder dialog time has never been recorded.
        return getLongWithDefault("network_remind_dialog_time", 0);
    }


    /**
     * The last home response (JSON), against which the next one finds new institutions.
     */
    public void saveHomeJson(String homeJson) {
        // The key has no user or company suffix, so a single previous response is kept for the
        // whole device.
        putString("home_json", homeJson);
    }

    public String getHomeJson() {
        return getStringWithDefault("home_json", "");
    }

    /**
     * The ids of the institutions that show the "new" mark (a JSON array).
     */
    public void saveNewInstitutionIds(String idsJson) {
        putString("new_institution_ids", idsJson);
    }

    public String getNewInstitutionIds() {
        return getStringWithDefault("new_institution_ids", "");
    }

    /**
     * A date (yyyy-MM-dd) among those the red points were recorded for.
     */
    public void saveRecentRedPointDate(String date) {
        // The date is part of the key, so each different date adds a new key whose value is that
        // same date. No method in this class removes these keys.
        putString("recent_red_point_date_" + date, date);
    }

    /**
     * 设置页红点：关于、网络设置、行程安全，点过一次后不再显示
     */
    public boolean isAboutRead() {
        return getBooleanWithDefault("setting_about_read", false);
    }

    public void markAboutClicked() {
        // Nothing in this class sets this flag back to false, nor the network and trip-security
        // read flags below, so each red point stays hidden once clicked.
        putBoolean("setting_about_read", true);
    }

    public boolean isNetworkRead() {
        return getBooleanWithDefault("setting_network_read", false);
    }

    public void markNetworkClicked() {
        putBoolean("setting_network_read", true);
    }

    public boolean isTripSecureRead() {
        return getBooleanWithDefault("setting_trip_secure_read", false);
    }

    public void markTripSecureClicked() {
        putBoolean("setting_trip_secure_read", true);
    }

    /**
     * 安全中心红点与左侧面板红点：shown 表示已看过（不再显示）；红点版本号更新时重新显示
     */
    public void setSecurityRedPointShown(boolean shown) {
        // No getter in this class reads this key or the menu key below.
        putBoolean("security_red_point_shown", shown);
    }

    public void setMenuRedPointShown(boolean shown) {
        putBoolean("menu_red_point_shown", shown);
    }

    public int getRedPointVersion() {
        // Reads 0 until a red-point version is saved.
        return getIntWithDefault("red_point_version", 0);
    }

    public void saveRedPointVersion(int version) {
        putInt("red_point_version", version);
    }
}
