/*
 * Holds the configuration the server sends for the app. Gson reads it from JSON by field name and
 * @SerializedName key, and it travels between components as a Parcelable. save() persists it only
 * when configversion differs from the stored version. In that case it writes banners, business
 * entrances and the URL whitelist as snake_case JSON strings and stores the scalar values and
 * sub-objects in AppPreferences. It then replaces the hot-city and grouped-city tables in
 * CityDbManager and schedules delayed callbacks to listeners held in the static notifyListeners
 * map. The nested Parcelable types each read their fields back in the same order they write them.
 */
package com.didi.es.biz.common.model.eConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.data.db.CityDbManager;
import com.didi.es.biz.http.model.listener.NotifyListener;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseObject;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class EConfigModel extends BaseResult {
    private String h5StaticDomain;//H5静态地址
    /**
     * save() compares this against the version kept in AppPreferences, and any difference, higher
     * or lower, triggers a full rewrite; e.g. stored 3 and received 4 saves everything, while
     * received 4 again does nothing.
     */
    private int configversion;//配置版本号
    /**
     * Saved as a JSON array string, so ["a","b"] is stored as the text ["a","b"].
     */
    private String[] whiteUrlList;//URL白名单
    private String aboutPhone;//关于我们（拨号 呼叫客服）
    private String pushIp;//push的ip
    /**
     * Persisted as text: save() turns 8080 into "8080" by appending an empty string.
     */
    private int pushPort;//push的端口

    private String driverHelpUrl;//司机入驻时的帮助地址
    private SafetyTripGuide travelSharingGuide;// 安全(行程分享引导图)

    /**
     * Stored by save() through saveSelfPayingTips.
     */
    private SelfPayingTips selfPayingTips;
    /**
     * Stored by save() through saveDefaultSelfPayingTips, unlike selfPayingTips.
     */
    private SelfPayingTips onBusinessTips;

    @SerializedName("daijia")
    private DaijiaUrlConfig daijiaUrlConfig; //代驾招商H5地址

    private CarAnnotation[] carAnnotation;//车型标注

    private Banner[] banner;//大广告

    private BizEntrance[] bizEntrance;//入口

    /**
     * Element 0 supplies the hot cities; elements from index 1 on are named city groups that
     * save() flattens into one table.
     */
    private List<CityGroup> cityList;//城市列表


    /**
     * Gson and Java serialization both skip transient fields, so this parser is never part of the
     * JSON or the parcel. It is built with LOWER_CASE_WITH_UNDERSCORES so camelCase names become
     * snake_case keys, e.g. bannerUrl becomes banner_url.
     */
    private transient Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create(); //下划线命名的json解析

    /**
     * Static, so every EConfigModel instance shares it; it holds at most one listener per key.
     */
    private static final transient HashMap<String, NotifyListener> notifyListeners = new HashMap<>();
    public static void addNotifyListener(NotifyListener notifyListener) {
        // A listener whose getKey() matches an existing entry replaces it.
        notifyListeners.put(notifyListener.getKey(), notifyListener);
    }

    public static void removeAllNotifyListener() {
        notifyListeners.clear();
    }

    public static void removeNotifyListener(String key) {
        // A notification already posted by save() looks the key up again when it runs, so a
        // listener removed before then is not called.
        notifyListeners.remove(key);
    }

    public SelfPayingTips getOnBusinessTips() {
        return onBusinessTips;
    }

    public String getH5StaticDomain() {
        return h5StaticDomain;
    }

    public int getConfigversion() {
        return configversion;
    }

    public String[] getWhiteUrlList() {
        return whiteUrlList;
    }

    public String getAboutPhone() {
        return aboutPhone;
    }

    public String getPushIp() {
        return pushIp;
    }

    public int getPushPort() {
        return pushPort;
    }

    public CarAnnotation[] getCarAnnotation() {
        return carAnnotation;
    }

    public Banner[] getBanner() {
        return banner;
    }

    public BizEntrance[] getBizEntrance() {
        return bizEntrance;
    }

    public List<CityGroup> getCityList() {
        return cityList;
    }

    public String getDriverHelpUrl() {
        return driverHelpUrl;
    }

    public void setDriverHelpUrl(String driverHelpUrl) {
        this.driverHelpUrl = driverHelpUrl;
    }

    public SafetyTripGuide getTravelSharingGuide() {
        return travelSharingGuide;
    }

    public void setTravelSharingGuide(SafetyTripGuide travelSharingGuide) {
        this.travelSharingGuide = travelSharingGuide;
    }

    public void setSelfPayingTips(SelfPayingTips selfPayingTips) {
        this.selfPayingTips = selfPayingTips;
    }

    public SelfPayingTips getSelfPayingTips() {
        return selfPayingTips;
    }

    @Override
    public String toString() {
        return "EConfigModel{" +
                "h5StaticDomain='" + h5StaticDomain + '\'' +
                ", configversion=" + configversion +
                ", whiteUrlList=" + Arrays.toString(whiteUrlList) +
                ", aboutPhone='" + aboutPhone + '\'' +
                ", pushIp='" + pushIp + '\'' +
                ", pushPort=" + pushPort +
                ", driverHelpUrl='" + driverHelpUrl + '\'' +
                ", travelSharingGuide=" + travelSharingGuide +
                ", selfPayingTips=" + selfPayingTips +
                ", daijiaUrlConfig=" + daijiaUrlConfig +
                ", carAnnotation=" + Arrays.toString(carAnnotation) +
                ", banner=" + Arrays.toString(banner) +
                ", bizEntrance=" + Arrays.toString(bizEntrance) +
                ", cityList=" + cityList +
                ", gson=" + gson +
                '}';
    }

    /**
     * Writes this configuration into AppPreferences and the city database, then schedules listener
     * callbacks; a call with an unchanged configversion has no effect beyond the debug log.
     */
    public void save() {
        AppLogger.debug("TAG", "EConfigModel----save()：" + this.toString());
        //只有版本号不同的时候才执行.
        if (this.configversion != AppPreferences.getInstance2().getVersion() ) {
            // Rebuilds the parser if it is null, so the toJson calls below always have one.
            if(gson == null){
                gson = new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .create();
            }
            // Gson turns a null array into the text "null", so a missing banner list is still
            // saved as a string.
            String bannerJson = gson.toJson(this.banner);
            AppLogger.debug("TAG","EConfigModel----save() bannerJson=" + bannerJson);

            // The version is stored before the remaining values; it is overwritten with -1 at the
            // end if the city list is missing.
            AppPreferences.getInstance2().saveVersion(this.configversion);
            AppPreferences.getInstance2().saveBanners(bannerJson);
            AppPreferences.getInstance2().saveSafetyTripGuide(this.travelSharingGuide);
            AppPreferences.getInstance2().saveSelfPayingTips(this.selfPayingTips);
            AppPreferences.getInstance2().saveDefaultSelfPayingTips(this.onBusinessTips);

            //代驾URL保存.
            if(this.daijiaUrlConfig!=null){
                AppPreferences.getInstance2().saveDaijiaHomeUrl(daijiaUrlConfig.homeUrl);
                AppPreferences.getInstance2().saveDaijiaDetailUrl(daijiaUrlConfig.detailUrl);
            }else{
                AppPreferences.getInstance2().saveDaijiaHomeUrl("");
                AppPreferences.getInstance2().saveDaijiaDetailUrl("");
            }

            String bizEntraceStr = gson.toJson(this.bizEntrance);
            AppLogger.debug("TAG","EConfigModel----save() bizEntraceStr=" + bizEntraceStr);

            AppPreferences.getInstance2().saveBizEntrance(bizEntraceStr);

            //假如有回调,执行；没有也不影响其它；第一次也要
            if (notifyListeners!=null && notifyListeners.get("key_ads")!=null) {
                // Runs 1500 ms later and looks the key up again, so it calls whichever listener
                // holds "key_ads" at that moment, or none if it was removed.
                ThreadUtil2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotifyListener listener = notifyListeners.get("key_ads");
                        if (listener != null) listener.onNotify();
                    }
                }, 1500L);
            }
            if (notifyListeners!=null && notifyListeners.get("key_ent")!=null) {
                // Same delayed lookup as above, for the "key_ent" listener.
                ThreadUtil2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotifyListener listener = notifyListeners.get("key_ent");
                        if (listener != null) listener.onNotify();
                    }
                }, 1500L);
            }

            AppPreferences.getInstance2().saveDriverHelpUrl(this.driverHelpUrl);
            AppPreferences.getInstance2().saveAboutPhone(aboutPhone);
            AppPreferences.getInstance2().savePushIp(pushIp);
            AppPreferences.getInstance2().savePushPort(pushPort + "");
            String whiteUrlListJson = gson.toJson(whiteUrlList);
            AppLogger.debug("TAG","EConfigModel----save() whiteUrlListJson=" + whiteUrlListJson);
            AppPreferences.getInstance2().saveWhiteUrl(whiteUrlListJson);

            // Cities are replaced only when the list has at least one group; otherwise the stored
            // version is reset.
            if (cityList != null && !cityList.isEmpty()) {
                //保存热门城市
                AppLogger.error("EConfigModel cityList=" + cityList);
                // Group 0 always replaces the hot-city table, even when no other groups follow.
                ArrayList<City> hotCities = cityList.get(0).getHotCities();
                CityDbManager.getInstance().replaceHotCities(hotCities);
                List<City> tmpCityList = new ArrayList<>();
                int size = cityList.size();
                // With a single group, only hot cities are replaced and the grouped-city table is
                // left as it was.
                if (size > 1) {
                    //0是热门城市
                    for (int i = 1; i < cityList.size(); i++) {
                        List<City> cities = cityList.get(i).getCities();
                        // A group without a city list is logged and skipped, and the other groups
                        // are still saved.
                        if (cities != null) {
                            for (City newCity : cities) {
                                // Each city is tagged with its group's name before it is added, so
                                // the flattened table keeps the grouping; e.g. two cities in group
                                // "B" both get group name "B".
                                newCity.setGroupName(cityList.get(i).getGroupName());
                                tmpCityList.add(newCity);
                            }
                        } else {
                            AppLogger.error("EConfigModel tmpCityList index=" + i + ",tmpCityList=" + cities);
                        }
                    }
                    // The whole flattened list replaces the stored cities in one call.
                    CityDbManager.getInstance().replaceCities(tmpCityList);
                }
            } else {
                // Setting the stored version to -1 means the next save() whose configversion is
                // not -1 will run the whole write again and retry the cities.
                AppPreferences.getInstance2().saveVersion(-1);
            }
        }
    }

    public EConfigModel() {
        super();
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, starting with the superclass
     * state; changing one side without the other shifts every later value.
     */
    protected EConfigModel(Parcel in) {
        super(in);
        this.h5StaticDomain = in.readString();
        this.configversion = in.readInt();
        this.whiteUrlList = in.createStringArray();
        this.aboutPhone = in.readString();
        this.pushIp = in.readString();
        this.pushPort = in.readInt();
        this.driverHelpUrl = in.readString();
        this.travelSharingGuide = in.readParcelable(SafetyTripGuide.class.getClassLoader());
        this.selfPayingTips = in.readParcelable(SelfPayingTips.class.getClassLoader());
        // DaijiaUrlConfig is Serializable rather than Parcelable, so it goes through the parcel's
        // Java serialization slot.
        this.daijiaUrlConfig = (DaijiaUrlConfig) in.readSerializable();
        this.carAnnotation = in.createTypedArray(CarAnnotation.CREATOR);
        this.banner = in.createTypedArray(Banner.CREATOR);
        this.bizEntrance = in.createTypedArray(BizEntrance.CREATOR);
        // Rebuilt with CityGroup.CREATOR, so CityGroup must be Parcelable with a matching layout.
        this.cityList = in.createTypedArrayList(CityGroup.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state is written first so that super(in) in the Parcel constructor
        // consumes it before the subclass fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.h5StaticDomain);
        dest.writeInt(this.configversion);
        dest.writeStringArray(this.whiteUrlList);
        dest.writeString(this.aboutPhone);
        dest.writeString(this.pushIp);
        dest.writeInt(this.pushPort);
        dest.writeString(this.driverHelpUrl);
        dest.writeParcelable(this.travelSharingGuide, flags);
        dest.writeParcelable(this.selfPayingTips, flags);
        dest.writeSerializable(this.daijiaUrlConfig);
        dest.writeTypedArray(this.carAnnotation, flags);
        dest.writeTypedArray(this.banner, flags);
        dest.writeTypedArray(this.bizEntrance, flags);
        dest.writeTypedList(this.cityList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild instances from a Parcel by way of the protected Parcel
     * constructor.
     */
    public static final Creator<EConfigModel> CREATOR = new Creator<EConfigModel>() {
        @Override
        public EConfigModel createFromParcel(Parcel source) {
            return new EConfigModel(source);
        }

        @Override
        public EConfigModel[] newArray(int size) {
            return new EConfigModel[size];
        }
    };


    /**
     * 车型标注
     */
    public static class CarAnnotation extends BaseObject {
        /**
         * Fields are filled by Gson from the configuration JSON and read back through the getters.
         */
        private String anUrlNormal;
        private String anUrlLight;
        private int bizType;

        public String getAnUrlNormal() {
            return anUrlNormal;
        }

        public String getAnUrlLight() {
            return anUrlLight;
        }

        public int getBizType() {
            return bizType;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes superclass state and then the three fields in the order the Parcel
            // constructor reads them.
            super.writeToParcel(dest, flags);
            dest.writeString(this.anUrlNormal);
            dest.writeString(this.anUrlLight);
            dest.writeInt(this.bizType);
        }

        public CarAnnotation() {
            super();
        }

        protected CarAnnotation(Parcel in) {
            super(in);
            this.anUrlNormal = in.readString();
            this.anUrlLight = in.readString();
            this.bizType = in.readInt();
        }

        public static final Creator<CarAnnotation> CREATOR = new Creator<CarAnnotation>() {
            @Override
            public CarAnnotation createFromParcel(Parcel source) {
                return new CarAnnotation(source);
            }

            @Override
            public CarAnnotation[] newArray(int size) {
                return new CarAnnotation[size];
            }
        };

        @Override
        public String toString() {
            return "CarAnnotation{" +
                    "anUrlNormal='" + anUrlNormal + '\'' +
                    ", anUrlLight='" + anUrlLight + '\'' +
                    ", bizType=" + bizType +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * 大广告
     */
    static class Banner extends BaseObject {
        /**
         * When save() writes banners, these fields become the keys banner_url, banner_id and
         * h5_url because of the snake_case parser.
         */
        private String bannerUrl;
        private String bannerId;
        private String h5Url;

        public String getBannerUrl() {
            return bannerUrl;
        }

        public String getBannerId() {
            return bannerId;
        }

        public String getH5Url() {
            return h5Url;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes superclass state and then three strings in the order the Parcel constructor
            // reads them.
            super.writeToParcel(dest, flags);
            dest.writeString(this.bannerUrl);
            dest.writeString(this.bannerId);
            dest.writeString(this.h5Url);
        }

        public Banner() {
            super();
        }

        protected Banner(Parcel in) {
            super(in);
            this.bannerUrl = in.readString();
            this.bannerId = in.readString();
            this.h5Url = in.readString();
        }

        public static final Creator<Banner> CREATOR = new Creator<Banner>() {
            @Override
            public Banner createFromParcel(Parcel source) {
                return new Banner(source);
            }

            @Override
            public Banner[] newArray(int size) {
                return new Banner[size];
            }
        };

        @Override
        public String toString() {
            return "Banner{" +
                    "bannerUrl='" + bannerUrl + '\'' +
                    ", bannerId='" + bannerId + '\'' +
                    ", h5Url='" + h5Url + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * 入口
     */
    static class BizEntrance extends BaseObject {
        /**
         * When save() writes entrances, these fields become entrance_icon_url, entrance_title,
         * entrance_describe and entrance_type.
         */
        private String entranceIconUrl;
        private String entranceTitle;
        private String entranceDescribe;
        private int entranceType; // 标识
        public String getEntranceIconUrl() {
            return entranceIconUrl;
        }

        public String getEntranceTitle() {
            return entranceTitle;
        }

        public String getEntranceDescribe() {
            return entranceDescribe;
        }

        public int getEntranceType() {
            return entranceType;
        }

        @Override
        public String toString() {
            return "BizEntrance{" +
                    "entranceIconUrl='" + entranceIconUrl + '\'' +
                    ", entranceTitle='" + entranceTitle + '\'' +
                    ", entranceDescribe='" + entranceDescribe + '\'' +
                    ", entranceType=" + entranceType +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes superclass state and then four fields in the order the Parcel constructor
            // reads them.
            super.writeToParcel(dest, flags);
            dest.writeString(this.entranceIconUrl);
            dest.writeString(this.entranceTitle);
            dest.writeString(this.entranceDescribe);
            dest.writeInt(this.entranceType);
        }

        public BizEntrance() {
            super();
        }

        protected BizEntrance(Parcel in) {
            super(in);
            this.entranceIconUrl = in.readString();
            this.entranceTitle = in.readString();
            this.entranceDescribe = in.readString();
            this.entranceType = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BizEntrance> CREATOR = new Creator<BizEntrance>() {
            @Override
            public BizEntrance createFromParcel(Parcel source) {
                return new BizEntrance(source);
            }

            @Override
            public BizEntrance[] newArray(int size) {
                return new BizEntrance[size];
            }
        };
    }


    /**
     * Parsed from a JSON object whose keys are the strings "1" to "4", each mapped to one of these
     * fields.
     */
    public static class SelfPayingTips implements Parcelable {
        @SerializedName("1")
        private String enterpriseReimbursement;// 企业报销
        @SerializedName("2")
        private String personalInvoicing;// 个人开票
        @SerializedName("3")
        private String thirdPartyControl;// 第三方风控
        @SerializedName("4")
        private String concurControl;// 差旅系统

        public SelfPayingTips() {
        }

        public void setEnterpriseReimbursement(String enterpriseReimbursement) {
            this.enterpriseReimbursement = enterpriseReimbursement;
        }

        public String getEnterpriseReimbursement() {
            return enterpriseReimbursement;
        }

        public void setPersonalInvoicing(String personalInvoicing) {
            this.personalInvoicing = personalInvoicing;
        }

        public String getPersonalInvoicing() {
            return personalInvoicing;
        }

        public void setThirdPartyControl(String thirdPartyControl) {
            this.thirdPartyControl = thirdPartyControl;
        }

        public String getThirdPartyControl() {
            return thirdPartyControl;
        }

        public void setConcurControl(String concurControl) {
            this.concurControl = concurControl;
        }

        public String getConcurControl() {
            return concurControl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // No superclass state is written, since this type implements Parcelable directly; the
            // Parcel constructor reads the same four strings in this order.
            dest.writeString(this.enterpriseReimbursement);
            dest.writeString(this.personalInvoicing);
            dest.writeString(this.thirdPartyControl);
            dest.writeString(this.concurControl);
        }

        protected SelfPayingTips(Parcel in) {
            this.enterpriseReimbursement = in.readString();
            this.personalInvoicing = in.readString();
            this.thirdPartyControl = in.readString();
            this.concurControl = in.readString();
        }

        public static final Creator<SelfPayingTips> CREATOR = new Creator<SelfPayingTips>() {
            @Override
            public SelfPayingTips createFromParcel(Parcel source) {
                return new SelfPayingTips(source);
            }

            @Override
            public SelfPayingTips[] newArray(int size) {
                return new SelfPayingTips[size];
            }
        };

        @Override
        public String toString() {
            return "SelfPayingTips{" +
                    "enterpriseReimbursement='" + enterpriseReimbursement + '\'' +
                    ", personalInvoicing='" + personalInvoicing + '\'' +
                    ", thirdPartyControl='" + thirdPartyControl + '\'' +
                    ", concurControl='" + concurControl + '\'' +
                    '}';
        }
    }

    /**
     * Sent through a parcel by Java serialization; save() reads its public fields directly.
     */
    public static class DaijiaUrlConfig implements Serializable {
        @SerializedName("homepage_url")
        public String homeUrl; //代驾招商主页地址

        @SerializedName("index_url")
        public String detailUrl; //代驾招商详情页地址

        @Override
        public String toString() {
            return "DaijiaUrlConfig{" +
                    "homeUrl='" + homeUrl + '\'' +
                    ", detailUrl='" + detailUrl + '\'' +
                    '}';
        }
    }

}
