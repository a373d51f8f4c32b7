/*
 * Holds app configuration values: an H5 domain, a version number, a URL whitelist, a service
 * phone, a push endpoint, car annotation images, banners, business entrances and grouped city
 * lists. save() copies them into local storage through ConfigManager, CityDbManager and
 * FeatureConfig. It compares configversion with the version ConfigManager already holds and
 * rewrites the stored settings and cities only when the two differ, turning arrays into JSON with
 * Gson. Listeners kept in a static map under the keys "key_ads" and "key_ent" are called after a
 * delay once a new version is stored, while car annotations are saved on every call.
 */
package com.didi.es.model;

import android.os.Parcel;

import com.didi.biz.config.feature.FeatureConfig;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.db.CityDbManager;
import com.didi.es.util.Logger;
import com.didi.es.util.ThreadUtil;
import com.didi.es.main.EConfigListener;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class EConfigModel extends BaseResult {

    private String h5StaticDomain;
    /**
     * Compared against ConfigManager's stored version to decide whether save() rewrites the stored
     * settings.
     */
    private int configversion;
    /**
     * Turned into a JSON array of strings in save() and stored as one string.
     */
    private String[] whiteUrlList;
    private String aboutPhone;
    private String pushIp;
    private int pushPort;
    private CarAnnotation[] carAnnotation;
    private Banner[] banner;
    private BizEntrance[] bizEntrance;
    /**
     * save() reads group 0 as the hot cities and every later group as ordinary cities carrying
     * that group's name.
     */
    private List<CityGroup> cityList;
    /**
     * Transient, so neither Gson nor Java serialization treats it as data; the naming policy turns
     * a field such as bannerUrl into the JSON key banner_url.
     */
    private transient Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    /**
     * Static, so the registered listeners are shared by every instance and outlive any one model;
     * entries are keyed by each listener's getKey().
     */
    private static final transient HashMap<String, EConfigListener> notifyListeners = new HashMap<>();

    public EConfigModel()
    {

    }

    public EConfigModel(Parcel in) {

    }
    
    /**
     * A listener whose key is already present replaces the earlier one, so at most one listener
     * per key is notified.
     */
    public static void addNotifyListener(EConfigListener listener) {
        notifyListeners.put(listener.getKey(), listener);
    }

    /**
     * Removing a key that is not present leaves the map unchanged.
     */
    public static void removeNotifyListener(String key) {
        notifyListeners.remove(key);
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

    @Override
    public String toString() {
        return "EConfigModel{" +
                "h5StaticDomain='" + h5StaticDomain + '\'' +
                ", configversion=" + configversion +
                ", whiteUrlList=" + Arrays.toString(whiteUrlList) +
                ", aboutPhone='" + aboutPhone + '\'' +
                ", pushIp='" + pushIp + '\'' +
                ", pushPort=" + pushPort +
                ", carAnnotation=" + Arrays.toString(carAnnotation) +
                ", banner=" + Arrays.toString(banner) +
                ", bizEntrance=" + Arrays.toString(bizEntrance) +
                ", cityList=" + cityList +
                '}';
    }

    /**
     * Pairs one bizType with a normal and a light image URL; save() stores the whole array as JSON
     * on every call.
     */
    public static class CarAnnotation extends  BaseObject {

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

        public CarAnnotation()
        {

        }

        /**
         * Reads after BaseObject's data, in the same order writeToParcel writes.
         */
        protected CarAnnotation(Parcel in) {
            super(in);
            this.anUrlNormal = in.readString();
            this.anUrlLight = in.readString();
            this.bizType = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.anUrlNormal);
            dest.writeString(this.anUrlLight);
            dest.writeInt(this.bizType);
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
    }

    /**
     * Package-private banner entry; the banner array is stored as one JSON string when the config
     * version changes.
     */
    static class Banner extends BaseObject {

        private String bannerUrl;
        private String bannerId;
        private String h5Url;

        public Banner()
        {

        }

        protected Banner(Parcel in) {
            super(in);
            this.bannerUrl = in.readString();
            this.bannerId = in.readString();
            this.h5Url = in.readString();
        }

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
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.bannerUrl);
            dest.writeString(this.bannerId);
            dest.writeString(this.h5Url);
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
    }

    /**
     * Package-private entrance entry with an icon, a title, a description and an int type; stored
     * as JSON alongside the banners.
     */
    static class BizEntrance extends BaseObject {

        private String entranceIconUrl;

        private String  entranceTitle;

        private String entranceDescribe;

        private int entranceType;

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
        public int describeContents() {
            return 0;
        }

        public BizEntrance() {

        }

        protected BizEntrance(Parcel in) {
            super(in);
            this.entranceIconUrl = in.readString();
            this.entranceTitle = in.readString();
            this.entranceDescribe = in.readString();
            this.entranceType = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.entranceIconUrl);
            dest.writeString(this.entranceTitle);
            dest.writeString(this.entranceDescribe);
            dest.writeInt(this.entranceType);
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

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
     * Call after the fields have been filled. The block under the version check runs only when
     * configversion differs from the stored version, so saving the same config twice writes
     * nothing the second time except the car annotations.
     */
    public void save() {

        Logger.d("TAG","EConfigModel----save()");

        if (configversion != ConfigManager.getInstance().getConfigVersion()) {
            // Guards against the transient field being null; the replacement uses the same naming
            // policy as the field initializer.
            if (gson == null) {
                gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            }
            //广告
            String bannerStr = gson.toJson(banner);

            Logger.d("TAG","EConfigModel----save() bannerJson="+bannerStr);

            // The new version is stored before the remaining settings; if the city list turns out
            // empty below, it is overwritten with -1.
            ConfigManager.getInstance().setConfigVersion(configversion);
            ConfigManager.getInstance().setBannerJson(bannerStr);

            //更多服务
            String bizEntraceStr = gson.toJson(bizEntrance);

            Logger.d("TAG","EConfigModel----save() bizEntraceStr="+bizEntraceStr);

            ConfigManager.getInstance().setBizEntranceJson(bizEntraceStr);

            // Each listener is fetched again inside its runnable, so one removed during the 1500
            // delay is not called; the two keys are handled independently with the same delay.
            if (notifyListeners != null && notifyListeners.get("key_ads") != null) {
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EConfigListener listener = notifyListeners.get("key_ads");
                        if (listener != null) listener.onConfigChanged();
                    }
                }, 1500);
            }

            if (notifyListeners != null && notifyListeners.get("key_ent") != null) {
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EConfigListener listener = notifyListeners.get("key_ent");
                        if (listener != null) listener.onConfigChanged();
                    }
                }, 1500);
            }

            //客服
            ConfigManager.getInstance().setAboutPhone(aboutPhone);
            //push
            ConfigManager.getInstance().setPushIp(pushIp);
            // The port is stored as text, so 8080 becomes "8080".
            ConfigManager.getInstance().setPushPort(pushPort + "");
            //白名单
            String whiteStr = gson.toJson(whiteUrlList);
            Logger.d("TAG","EConfigModel----save() whiteUrlListJson="+whiteStr);
            ConfigManager.getInstance().setWhiteUrlListJson(whiteStr);
            //城市列表
            if (cityList != null && !cityList.isEmpty()) {

                Logger.print("EConfigModel cityList="+cityList);
                //热门城市
                ArrayList<City> hotCities = cityList.get(0).getHotCities();
                CityDbManager.getInstance().saveHotCities(hotCities);
                //城市
                List<City> citiesTmp = new ArrayList<>();
                // With groups [hot, A, B], every City in A and B is tagged in place with its
                // group's name and all are saved in one call. A group whose getCities() is null is
                // logged and skipped, and when there is only the hot group, saveCities is not
                // called.
                if (cityList.size() > 1) {
                    List<City> tmpCityList;
                    for (int i = 1; i < cityList.size(); i++) {
                        tmpCityList = cityList.get(i).getCities();
                        if(tmpCityList!=null) {
                            for (City city : tmpCityList) {
                                city.setGroupName(cityList.get(i).getGroupName());
                                citiesTmp.add(city);
                            }
                        }
                        else {
                            Logger.print("EConfigModel tmpCityList index="+i+",tmpCityList="+tmpCityList);
                        }
                    }
                    CityDbManager.getInstance().saveCities(citiesTmp);
                }
            } else {
                // Storing -1 in place of the version just written means the next save with any
                // version other than -1 will not match, and the whole block runs again.
                ConfigManager.getInstance().setConfigVersion(-1);
            }
        }

        // Outside the version check, so car annotations are refreshed on every save as long as the
        // array is not null.
        if(carAnnotation!=null) {
            String carAnnotationJson = gson.toJson(carAnnotation);
            Logger.d("TAG","EConfigModel----save() carAnnotationJson="+carAnnotationJson);
            FeatureConfig.saveCarAnnotationJson(carAnnotationJson);
        }

    }
}
