/*
 * Holds a user profile response: user and company details, ordering permissions, menu lists,
 * platform and VIP configuration, and the current status. save() first copies derived role strings
 * and the status into the user info. It then writes the values one by one into AppPreferences,
 * storing company and config values only when those objects are present. A static listener map,
 * shared by all instances, lets save() schedule a delayed menu-change callback for the "key_mnu"
 * entry. The same data can also travel through an Android Parcel, with writeToParcel and the
 * Parcel constructor handling the fields in one matching order.
 */
package com.didi.es.biz.common.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.home.v2.sidebar.MenuItemModel;
import com.didi.es.biz.http.model.UserRole;
import com.didi.es.biz.http.model.listener.NotifyListener;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class EUserProfileModel extends BaseResult {
    /**
     * 服务器时间偏移
     */
    private long timeOffset;
    /**
     * 是否可以给同事下单
     */
    private int canServiceOther;
    /**
     * 用车权限
     */
    private String carPower;
    /**
     * 要用车是否开启乘客身份
     */
    private String guestForSelf;
    /**
     * 给员工下单备注是否必填
     */
    private int guestMustNote = 0;
    /**
     * 给自己下单备注是否必填
     */
    private int mustNoteSelf = 0;
    /**
     * h5链接，说明
     */
    private String noteUrl;
    /**
     * Either may be null. The accessors below check for null and fall back to false, an empty
     * string or a stored value instead of failing.
     */
    private UserInfo userinfo;
    private CompanyInfo companyInfo;

    /**
     * 1 开启余额支付功能
     */
    private int balancePower;
    // 普通员工页面菜单配置
    private List<MenuItemModel> menuItems;
    // 管理员页面菜单配置
    private List<MenuItemModel> adminMenuItem;

    // 支持其它配置项
    private ConfigInfo config;

    /**
     * vips开关配置信息
     */
    public VipConfig vipsConfig;

    /**
     * Stored by save() as the VIP config name, next to vipsConfig.
     */
    public String customVipConfig;

    /**
     * 当前用户状态
     */
    private int status = -1;

    /**
     * 状态提示信息
     */
    private String statusTipMsg;

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    public ConfigInfo getConfig() {
        return config;
    }

    public VipConfig getVipsConfig() {
        return vipsConfig;
    }

    /**
     * With no companyInfo, the value comes from the previously stored DnlFlag in AppPreferences,
     * so a profile without company data still reports a flag.
     */
    public int getInstitutionFlag() {
        if (companyInfo != null) {
            return companyInfo.getInstitutionFlag();
        } else {
            return AppPreferences.getInstance2().getDnlFlag();
        }
    }

    /**
     * Only an exact 1 counts as admin; any other value, or a missing userinfo, gives false.
     */
    public boolean isAdmin() {
        return null != userinfo && userinfo.getIsAdmin() == 1;
    }

    /**
     * Stays at -1 until it is set or read from data. During save(), takeUserInfo copies it,
     * together with statusTipMsg, into userinfo.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusTipMsg() {
        return statusTipMsg;
    }

    public void setStatusTipMsg(String statusTipMsg) {
        this.statusTipMsg = statusTipMsg;
    }

    @Override
    public String toString() {
        return "EUserProfileModel{" +
                "timeOffset=" + timeOffset +
                ", canServiceOther=" + canServiceOther +
                ", carPower='" + carPower + '\'' +
                ", guestForSelf='" + guestForSelf + '\'' +
                ", guestMustNote=" + guestMustNote +
                ", mustNoteSelf=" + mustNoteSelf +
                ", noteUrl='" + noteUrl + '\'' +
                ", userinfo=" + userinfo +
                ", companyInfo=" + companyInfo +
                ", balancePower=" + balancePower +
                ", menuItems=" + menuItems +
                ", adminMenuItem=" + adminMenuItem +
                ", status=" + status +
                ", statusTipMsg='" + statusTipMsg + '\'' +
                '}';
    }

    public void setNoteUrl(String noteUrl) {
        this.noteUrl = noteUrl;
    }

    public void setMenuItems(List<MenuItemModel> menuItems) {
        this.menuItems = menuItems;
    }

    /**
     * The empty string covers only a missing companyInfo. A CompanyInfo whose name or quota is
     * null still returns null here and in getCompanyQuota.
     */
    public String getCompanyName() {
        return null == companyInfo ? "" : companyInfo.getCompanyName();
    }

    public String getCompanyQuota() {
        return null == companyInfo ? "" : companyInfo.getCompanyQuota();
    }

    public List<MenuItemModel> getAdminMenuItem() {
        return adminMenuItem;
    }

    public void setAdminMenuItem(List<MenuItemModel> adminMenuItem) {
        this.adminMenuItem = adminMenuItem;
    }

    /**
     * False when companyInfo is null, in which case save() stores RULER_COMPANY.
     */
    public boolean isGov() {
        return null != companyInfo && companyInfo.getIsGovernment() == CompanyInfo.RULER_GOV;
    }

    public void setCompanyInfo(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    public List<MenuItemModel> getMenuItems() {
        return menuItems;
    }

    /**
     * Starts with guestMustNote and mustNoteSelf at 0 and status at -1; every other field is zero
     * or null until set.
     */
    public EUserProfileModel() {
    }

    /**
     * Keys the listener by listener.getKey(), so registering a second listener with the same key
     * replaces the first. The map is static and keeps listeners until they are removed,
     * independent of any profile instance.
     */
    public static void addNotifyListener(NotifyListener listener) {
        notifyListeners.put(listener.getKey(), listener);
    }

    public static void removeAllNotifyListener() {
        notifyListeners.clear();
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    public int getCanServiceOther() {
        return canServiceOther;
    }

    public String getCarPower() {
        return carPower;
    }

    public String getGuestForSelf() {
        return guestForSelf;
    }

    public int getGuestMustNote() {
        return guestMustNote;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setCanServiceOther(int canServiceOther) {
        this.canServiceOther = canServiceOther;
    }

    public void setCarPower(String carPower) {
        this.carPower = carPower;
    }

    public void setGuestForSelf(String guestForSelf) {
        this.guestForSelf = guestForSelf;
    }

    public void setGuestMustNote(int guestMustNote) {
        this.guestMustNote = guestMustNote;
    }

    public int getMustNoteSelf() {
        return mustNoteSelf;
    }

    public void setMustNoteSelf(int mustNoteSelf) {
        this.mustNoteSelf = mustNoteSelf;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public void setBalancePower(int balancePower) {
        this.balancePower = balancePower;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public int getBalancePower() {
        return balancePower;
    }

    /**
     * Removes by key; save() only looks for the entry under "key_mnu".
     */
    public static void removeNotifyListener(String keyMnu) {
        notifyListeners.remove(keyMnu);
    }

    /**
     * Static, so it belongs to no instance and is not among the fields that writeToParcel writes.
     * All instances share this one registry.
     */
    private static final transient HashMap<String, NotifyListener> notifyListeners = new HashMap<>();
    /**
     * Order matters at the start: takeUserInfo must run before saveUserInfo so the stored user
     * info already holds its role strings, status and tip message. Values are converted on the way
     * in. For example, a balancePower of 1 is stored as true and any other value as false, and the
     * company id falls back to an empty string when userinfo is null.
     */
    public void save() {
        takeUserInfo();
        AppPreferences.getInstance2().saveUserInfo(userinfo);
        AppLogger.e("guestForSelf===save guestForSelf=" + guestForSelf);
        AppPreferences.getInstance2().saveTimeOffset(timeOffset);
        AppPreferences.getInstance2().saveCanServiceOther(canServiceOther);
        AppPreferences.getInstance2().saveCarPower(carPower);
        AppPreferences.getInstance2().saveBalancePower(balancePower == 1);
        AppPreferences.getInstance2().saveGuestForSelf(guestForSelf);
        AppPreferences.getInstance2().saveSelfMustNote(mustNoteSelf);
        AppPreferences.getInstance2().saveGuestMustNote(guestMustNote);
        AppPreferences.getInstance2().saveCompanyId(null == userinfo ? "" : userinfo.getCompanyId());
        AppPreferences.getInstance2().saveRuler(isGov() ? CompanyInfo.RULER_GOV : CompanyInfo.RULER_COMPANY);
        AppPreferences.getInstance2().saveNoteUrl(noteUrl);
        AppPreferences.getInstance2().saveUserProfile(getJson());
        // The admin flag is saved together with the phone number already held in AppPreferences.
        AppPreferences.getInstance2().saveIsAdmin(isAdmin(), AppPreferences.getInstance2().getPhone());
        // When userinfo is null this call is skipped, so this method leaves that stored entry
        // unchanged.
        if (null != userinfo) {
            AppPreferences.getInstance2().saveNeedAdminGuide(userinfo.getAdminRemind());
        }
        AppPreferences.getInstance2().saveVipConfigName(customVipConfig);
        AppPreferences.getInstance2().saveVipConfig(vipsConfig);
        // 保存是否是多企业账户
        AppPreferences.getInstance2().saveIsMultiCompany(null != userinfo && userinfo.isMultiCompany());

        // 企业配置
        if (null != companyInfo) {
            // Any nonzero voucher value is stored as true. This block and the config block below
            // run only when their object is present; otherwise save() writes none of those
            // entries.
            AppPreferences.getInstance2().saveOpenCancelVoucher(companyInfo.getIsOpenCancelVoucher() != 0);
            AppPreferences.getInstance2().saveEviBookTime(companyInfo.getEviBookTime());
            AppPreferences.getInstance2().saveEviRealTime(companyInfo.getEviRealTime());
            AppPreferences.getInstance2().saveIsOpenCarpool(companyInfo.getIsOpenCarpool());
            AppPreferences.getInstance2().saveInvoiceType(companyInfo.getInvoiceType());
            AppPreferences.getInstance2().saveIsSaml(companyInfo.getIsSaml());
            // 记录企业名称
            AppPreferences.getInstance2().saveCompanyOne(companyInfo.getCompanyName());
        }

        if (null != config) {
            // 是否开启酒店
            AppPreferences.getInstance2().saveIsOpenHotel(config.isOpenHotel);
            // 是否开启火车票
            AppPreferences.getInstance2().saveIsOpenTrain(config.isOpenTrain);
            // 是否开通火车票
            AppPreferences.getInstance2().saveIsTrainAuth(config.isTrainAuth);
            // 是否开通机票
            AppPreferences.getInstance2().saveIsOpenAirplane(config.isFlightAuth);
            // 是否开启机票
            AppPreferences.getInstance2().saveIsOpenAirplane(config.isOpenAirplane);
            // 是否开启新首页
            AppPreferences.getInstance2().saveIsNewHome(config.isNewHome);
            // 开启预估信息版本判断
            AppPreferences.getInstance2().saveEstimateVersion(config.esEstimateVersion);
            // 开启等待中信息版本判断
            AppPreferences.getInstance2().saveWaitReplyVersion(config.esWaitReplyVersion);
        }

        // Only the listener under "key_mnu" is notified. The runnable looks the listener up again
        // when it runs after 500 ms. A listener replaced during the delay is not the one called,
        // and none is called if the key was removed.
        if (null != notifyListeners && null != notifyListeners.get("key_mnu")) {
            // 菜单发生变化，延迟500ms通知
            ThreadUtil2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NotifyListener listener = notifyListeners.get("key_mnu");
                    if (null != listener) {
                        listener.onChanged();
                    }
                }
            }, 500L);
        }
    }



    /**
     * Joins the roles' aliases with "," and their names with "、". For example, aliases a1 and b2
     * with names N1 and N2 give "a1,b2" and "N1、N2". A null or empty role list yields empty
     * strings, which still overwrite any earlier values. A null alias or name is appended as the
     * text "null" by String.format.
     */
    private void takeUserInfo() {
        if (null != userinfo) {// 生成角色别名和名称，方便展示
            StringBuilder roleAliasBuilder = new StringBuilder();
            StringBuilder roleNameBuilder = new StringBuilder();
            List<UserRole> roles = userinfo.getRoles();
            if (null != roles && !roles.isEmpty()) {
                for (int i = 0; i < roles.size(); i++) {
                    roleAliasBuilder.append(String.format("%s%s", i == 0 ? "" : ",", roles.get(i).getAlias()));
                    roleNameBuilder.append(String.format("%s%s", i == 0 ? "" : "、", roles.get(i).getName()));
                }
            }
            userinfo.setRoleAlias(roleAliasBuilder.toString());
            userinfo.setRoleNames(roleNameBuilder.toString());
            userinfo.setStatus(status);
            userinfo.setStatusTipMsg(statusTipMsg);
        }
    }

    public String getNoteUrl() {
        return noteUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first, and the Parcel constructor reads it first through super(in).
        // Every following write must match the read order there one for one.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.timeOffset);
        dest.writeInt(this.canServiceOther);
        dest.writeString(this.carPower);
        dest.writeString(this.guestForSelf);
        dest.writeInt(this.guestMustNote);
        dest.writeInt(this.mustNoteSelf);
        dest.writeString(this.noteUrl);
        // writeParcelable accepts null and records it, so readParcelable returns null for a
        // missing userinfo, companyInfo, config or vipsConfig.
        dest.writeParcelable(this.userinfo, flags);
        dest.writeParcelable(this.companyInfo, flags);
        dest.writeInt(this.balancePower);
        // A null menu list comes back from createTypedArrayList as null, not as an empty list.
        dest.writeTypedList(this.menuItems);
        dest.writeTypedList(this.adminMenuItem);
        dest.writeParcelable(this.config, flags);
        dest.writeParcelable(this.vipsConfig, flags);
        dest.writeString(this.customVipConfig);
        dest.writeInt(this.status);
        dest.writeString(this.statusTipMsg);
    }

    protected EUserProfileModel(Parcel in) {
        super(in);
        this.timeOffset = in.readLong();
        this.canServiceOther = in.readInt();
        this.carPower = in.readString();
        this.guestForSelf = in.readString();
        this.guestMustNote = in.readInt();
        this.mustNoteSelf = in.readInt();
        this.noteUrl = in.readString();
        // Each nested object is read with its own class's loader so that the Parcel can locate
        // that class's CREATOR.
        this.userinfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.companyInfo = in.readParcelable(CompanyInfo.class.getClassLoader());
        this.balancePower = in.readInt();
        this.menuItems = in.createTypedArrayList(MenuItemModel.CREATOR);
        this.adminMenuItem = in.createTypedArrayList(MenuItemModel.CREATOR);
        this.config = in.readParcelable(ConfigInfo.class.getClassLoader());
        this.vipsConfig = in.readParcelable(VipConfig.class.getClassLoader());
        this.customVipConfig = in.readString();
        this.status = in.readInt();
        this.statusTipMsg = in.readString();
    }

    /**
     * 平台底层记录的配置信息
     */
    public static class ConfigInfo extends BaseObject {
        /**
         * Kept as a String, unlike the int flags below. save() does not store it; within this
         * class it is read only through its getter.
         */
        @SerializedName("is_open_travel_sharing_guide")
        private String isOpenTravelSharingGuide;
        //是否开启酒店
        @SerializedName("is_open_hotel")
        private int isOpenHotel;
        //是否开启火车票
        @SerializedName("is_open_train")
        private int isOpenTrain;
        //是否认证火车票
        @SerializedName("is_train_auth")
        private int isTrainAuth;
        //是否认证机票
        @SerializedName("is_flight_auth")
        private int isFlightAuth;
        //是否开启机票
        @SerializedName("is_open_airplane")
        private int isOpenAirplane;
        //是否开启新首页
        @SerializedName("is_new_home")
        private int isNewHome;

        //预估是否展示新版
        @SerializedName("es_estimate_version")
        private int esEstimateVersion;
        //等待中底部信息是否展示
        @SerializedName("es_wait_reply_version")
        private int esWaitReplyVersion;

        public String getIsOpenTravelSharingGuide() {
            return isOpenTravelSharingGuide;
        }

        public int getIsOpenHotel() {
            return isOpenHotel;
        }

        @Override
        public String toString() {
            // Leaves out isFlightAuth, isOpenAirplane and both version fields.
            return "ConfigInfo{" +
                    "isOpenTravelSharingGuide='" + isOpenTravelSharingGuide + '\'' +
                    ", isOpenHotel=" + isOpenHotel +
                    ", isOpenTrain=" + isOpenTrain +
                    ", isTrainAuth=" + isTrainAuth +
                    ", isNewHome=" + isNewHome +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.isOpenTravelSharingGuide);
            dest.writeInt(this.isOpenHotel);
            dest.writeInt(this.isOpenTrain);
            dest.writeInt(this.isTrainAuth);
            // isNewHome is written before isFlightAuth and isOpenAirplane, which differs from the
            // declaration order. The constructor's read order follows this write order, not the
            // declarations.
            dest.writeInt(this.isNewHome);
            dest.writeInt(this.isFlightAuth);
            dest.writeInt(this.isOpenAirplane);
            dest.writeInt(this.esEstimateVersion);
            dest.writeInt(this.esWaitReplyVersion);
        }

        public ConfigInfo() {
        }

        /**
         * Reads the same fields, in the same order, that writeToParcel writes after the
         * superclass part.
         */
        protected ConfigInfo(Parcel in) {
            super(in);
            this.isOpenTravelSharingGuide = in.readString();
            this.isOpenHotel = in.readInt();
            this.isOpenTrain = in.readInt();
            this.isTrainAuth = in.readInt();
            this.isNewHome = in.readInt();
            this.isFlightAuth = in.readInt();
            this.isOpenAirplane = in.readInt();
            this.esEstimateVersion = in.readInt();
            this.esWaitReplyVersion = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Creates entries for readParcelable and for typed lists through the protected Parcel
         * constructor.
         */
        public static final Parcelable.Creator<ConfigInfo> CREATOR = new Parcelable.Creator<ConfigInfo>() {
            @Override
            public ConfigInfo createFromParcel(Parcel source) {
                return new ConfigInfo(source);
            }

            @Override
            public ConfigInfo[] newArray(int size) {
                return new ConfigInfo[size];
            }
        };
    }

    /**
     * Rebuilds a profile through the protected Parcel constructor, which reads the BaseResult part
     * before the profile fields.
     */
    public static final Parcelable.Creator<EUserProfileModel> CREATOR = new Parcelable.Creator<EUserProfileModel>() {
        @Override
        public EUserProfileModel createFromParcel(Parcel source) {
            return new EUserProfileModel(source);
        }

        @Override
        public EUserProfileModel[] newArray(int size) {
            return new EUserProfileModel[size];
        }
    };
}
