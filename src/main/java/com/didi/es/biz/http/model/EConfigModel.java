/*
 * Holds one configuration response and, through save(), copies it into ConfigManager and
 * CityDbManager when its version differs from the stored one. The array fields are turned into
 * JSON strings by a Gson instance that maps camelCase field names to underscore names, and those
 * strings are what get stored. Other code can register a NotifyListener by key in a static map
 * that all instances share. save() then pings the listeners keyed "key_ads" and "key_ent" after a
 * delay. The class and its nested CarAnnotation, Banner and BizEntrance types are Parcelable, and
 * each writes and reads its fields in one fixed order.
 */
package com.didi.es.biz.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.base.util.LogUtils;
import com.didi.es.base.util.ThreadUtils;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.db.CityDbManager;
import com.didi.es.biz.http.model.listener.NotifyListener;
import com.didi.es.biz.http.model.price.SafetyTripGuide;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class EConfigModel extends BaseResult {
    private String h5StaticDomain;
    private int configversion;
    private String[] whiteUrlList;
    private String aboutPhone;
    private String pushIp;
    private int pushPort;
    private CarAnnotation[] carAnnotation;
    private Banner[] banner;
    private BizEntrance[] bizEntrance;
    private List<CityGroup> cityList;
    private String driverHelpUrl;
    private SafetyTripGuide travelSharingGuide;
    /**
     * Transient, so neither Gson nor the parcel carries it. With LOWER_CASE_WITH_UNDERSCORES a
     * field named bannerUrl is written as banner_url, so the stored JSON uses underscore keys.
     */
    private transient Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy
            .LOWER_CASE_WITH_UNDERSCORES).create();

    /**
     * Keys by listener.key(), so registering a second listener with the same key replaces the
     * first. The map is static and outlives any single model instance.
     */
    public static void addNotifyListener(NotifyListener listener) {
        notifyListeners.put(listener.key(), listener);
    }

    public static void removeAllNotifyListener() {
        notifyListeners.clear();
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
                ", carAnnotation=" + Arrays.toString(carAnnotation) +
                ", banner=" + Arrays.toString(banner) +
                ", bizEntrance=" + Arrays.toString(bizEntrance) +
                ", cityList=" + cityList +
                ", gson=" + gson +
                '}';
    }

    /**
     * Shared by every instance. save() reads it once when deciding whether to schedule a
     * notification and again when the delayed task runs.
     */
    private static final transient HashMap<String, NotifyListener> notifyListeners = new
            HashMap<String, NotifyListener>();

    /**
     * Does nothing when configversion equals the stored version, so a repeated response with the
     * same version writes nothing. Otherwise the whole body runs; for example, stored 5 and
     * received 6 stores every field below.
     */
    public void save() {
        LogUtils.d("TAG", "EConfigModel----save()");
        if (configversion != ConfigManager.getInstance().getConfigVersion()) {

            // Rebuilds the serializer with the same naming policy if the field was left unset, so
            // the stored JSON keeps the same key style either way.
            if (gson == null) {
                gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            }

            String bannerJson = gson.toJson(banner);
            LogUtils.d("TAG", "EConfigModel----save() bannerJson=" + bannerJson);
            // The new version is recorded before the other fields; the city branch at the end may
            // overwrite it with -1.
            ConfigManager.getInstance().setConfigVersion(configversion);

            ConfigManager.getInstance().setBannerJson(bannerJson);

            ConfigManager.getInstance().setTravelSharingGuide(travelSharingGuide);

            String bizEntraceStr = gson.toJson(bizEntrance);
            LogUtils.d("TAG", "EConfigModel----save() bizEntraceStr=" + bizEntraceStr);
            ConfigManager.getInstance().setBizEntranceJson(bizEntraceStr);
            // Schedules only if a listener is registered at this moment. Because of the 1500 ms
            // delay, the task looks the key up again and skips it if it was removed meanwhile.
            if (notifyListeners != null && notifyListeners.get("key_ads") != null) {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Looked up again rather than captured, so the task calls whichever
                        // listener holds the key when it fires, or nothing.
                        NotifyListener listener = notifyListeners.get("key_ads");
                        if (listener != null) {
                            listener.onNotify();
                        }
                    }
                }, 1500L);
            }
            // Same delayed pattern as above for the second key; the two tasks are independent and
            // either may run without the other.
            if (notifyListeners != null && notifyListeners.get("key_ent") != null) {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NotifyListener listener = notifyListeners.get("key_ent");
                        if (listener != null) {
                            listener.onNotify();
                        }
                    }
                }, 1500L);
            }
            ConfigManager.getInstance().setDriverHelpUrl(driverHelpUrl);
            ConfigManager.getInstance().setAboutPhone(aboutPhone);
            ConfigManager.getInstance().setPushIp(pushIp);
            // Stored as text; a port of 8080 becomes "8080".
            ConfigManager.getInstance().setPushPort("" + pushPort);
            String whiteUrlListJson = gson.toJson(whiteUrlList);
            LogUtils.d("TAG", "EConfigModel----save() whiteUrlListJson=" + whiteUrlListJson);
            ConfigManager.getInstance().setWhiteUrlListJson(whiteUrlListJson);
            //解析城市
            if (cityList != null && !cityList.isEmpty()) {
                LogUtils.e("EConfigModel cityList=" + cityList);
                // Group 0 is treated as the hot-city group, and its cities are saved in a separate
                // call before the regular list.
                ArrayList<City> hotCities = cityList.get(0).getHotCities();
                CityDbManager.getInstance().saveCities(hotCities);
                List<City> tmpCityList = new ArrayList<>();
                // With only one group, only the hot cities are saved and no regular list is
                // written.
                if (cityList.size() > 1) {
                    //从1开始，真正的城市列表
                    for (int i = 1; i < cityList.size(); i++) {
                        List<City> tmpCities = cityList.get(i).getCities();
                        if (tmpCities != null) {
                            for (City city : tmpCities) {
                                // Each city is tagged with its group's name before merging, so
                                // groups 1..n collapse into one flat list. For example, group A
                                // with 2 cities and group B with 3 yield 5 saved cities.
                                city.setGroupName(cityList.get(i).getGroupName());
                                tmpCityList.add(city);
                            }
                        } else
                            LogUtils.e("EConfigModel tmpCityList index=" + i + ",tmpCityList=" + tmpCities);
                    }
                    // All regular groups are written together in a single call after the loop.
                    CityDbManager.getInstance().saveCities(tmpCityList);
                }

            } else {
                // A missing or empty city list resets the stored version to -1. The next response
                // that carries any other version, such as 6 again, then runs save() in full.
                ConfigManager.getInstance().setConfigVersion(-1);
            }
        }
    }

    /**
     * Parcel uses this to rebuild instances through the protected Parcel constructor, and to size
     * arrays of this type.
     */
    public static final Parcelable.Creator<EConfigModel> CREATOR = new
            Parcelable.Creator<EConfigModel>() {
        @Override
        public EConfigModel createFromParcel(Parcel source) {return new EConfigModel(source);}

        @Override
        public EConfigModel[] newArray(int size) {return new EConfigModel[size];}
    };

    public EConfigModel() {}

    /**
     * BaseResult's state is written first. The order here must mirror the Parcel constructor
     * exactly, because a Parcel holds no field names and a swap would shift every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.h5StaticDomain);
        dest.writeInt(this.configversion);
        dest.writeStringArray(this.whiteUrlList);
        dest.writeString(this.aboutPhone);
        dest.writeString(this.pushIp);
        dest.writeInt(this.pushPort);
        dest.writeString(this.driverHelpUrl);
        // writeParcelable records the class before the contents and accepts null; readParcelable
        // restores it with SafetyTripGuide's class loader.
        dest.writeParcelable(this.travelSharingGuide, flags);
        // writeTypedArray writes the length and then each element; a null array reads back as null
        // through createTypedArray.
        dest.writeTypedArray(this.carAnnotation, flags);
        dest.writeTypedArray(this.banner, flags);
        dest.writeTypedArray(this.bizEntrance, flags);
        // A null list reads back as null through createTypedArrayList; otherwise the groups keep
        // their order, so group 0 stays first.
        dest.writeTypedList(this.cityList);
    }

    /**
     * Reads in exactly the write order after super(in). Field initializers run for this
     * constructor too, so gson is set after unparceling.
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
        this.carAnnotation = in.createTypedArray(CarAnnotation.CREATOR);
        this.banner = in.createTypedArray(Banner.CREATOR);
        this.bizEntrance = in.createTypedArray(BizEntrance.CREATOR);
        this.cityList = in.createTypedArrayList(CityGroup.CREATOR);
    }

    /**
     * Parcelable entry: BaseObject's state first, then the two URL strings and bizType, in the
     * same order in both directions.
     */
    public static class CarAnnotation extends BaseObject {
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
            super.writeToParcel(dest, flags);
            dest.writeString(this.anUrlNormal);
            dest.writeString(this.anUrlLight);
            dest.writeInt(this.bizType);
        }

        public CarAnnotation() {}

        /**
         * Must read after super(in) and in writeToParcel's order, or the strings and int would be
         * misaligned.
         */
        protected CarAnnotation(Parcel in) {
            super(in);
            this.anUrlNormal = in.readString();
            this.anUrlLight = in.readString();
            this.bizType = in.readInt();
        }

        public static final Parcelable.Creator<CarAnnotation> CREATOR = new Parcelable
                .Creator<CarAnnotation>() {
            @Override
            public CarAnnotation createFromParcel(Parcel source) {return new CarAnnotation(source);}

            @Override
            public CarAnnotation[] newArray(int size) {return new CarAnnotation[size];}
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
     * Parcelable entry, serialized to JSON as part of the banner array by save(); BaseObject's
     * state is parceled first.
     */
    static class Banner extends BaseObject {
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
            super.writeToParcel(dest, flags);
            dest.writeString(this.bannerUrl);
            dest.writeString(this.bannerId);
            dest.writeString(this.h5Url);
        }

        public Banner() {}

        /**
         * Reads the three strings in the same order writeToParcel wrote them.
         */
        protected Banner(Parcel in) {
            super(in);
            this.bannerUrl = in.readString();
            this.bannerId = in.readString();
            this.h5Url = in.readString();
        }

        public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {
            @Override
            public Banner createFromParcel(Parcel source) {return new Banner(source);}

            @Override
            public Banner[] newArray(int size) {return new Banner[size];}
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
     * Parcelable entry, serialized to JSON as part of the bizEntrance array by save();
     * BaseObject's state is parceled first, then three strings and an int.
     */
    static class BizEntrance extends BaseObject {
        private String entranceIconUrl;
        private String entranceTitle;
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
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.entranceIconUrl);
            dest.writeString(this.entranceTitle);
            dest.writeString(this.entranceDescribe);
            dest.writeInt(this.entranceType);
        }

        public BizEntrance() {}

        /**
         * Reads fields in writeToParcel's order; entranceType comes last as an int.
         */
        protected BizEntrance(Parcel in) {
            super(in);
            this.entranceIconUrl = in.readString();
            this.entranceTitle = in.readString();
            this.entranceDescribe = in.readString();
            this.entranceType = in.readInt();
        }

        public static final Parcelable.Creator<BizEntrance> CREATOR = new Parcelable
                .Creator<BizEntrance>() {
            @Override
            public BizEntrance createFromParcel(Parcel source) {return new BizEntrance(
                    source);}

            @Override
            public BizEntrance[] newArray(int size) {return new BizEntrance[size];}
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {return 0;}
}
