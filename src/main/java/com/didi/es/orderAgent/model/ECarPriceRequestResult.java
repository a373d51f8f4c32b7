/*
 * Holds a price-request response and lets it pass between Android components as a Parcelable.
 * ECarPriceRequestResult writes its base fields first and then data, and Data writes priceInfo,
 * orderTrace, commonField and an optional configInfo; each Parcel constructor reads back in that
 * same order. The getters walk the nested objects and return an empty string or null when a level
 * is missing, though a present level with a null leaf field returns that null.
 */
package com.didi.es.orderAgent.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.http.model.BaseResult;
import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ECarPriceRequestResult extends BaseResult {
    /**
     * Used by the Parcelable mechanism to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<ECarPriceRequestResult> CREATOR = new Creator<ECarPriceRequestResult>() {
        {
            // 引用 Hack 类供热修复使用，永不执行
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public ECarPriceRequestResult createFromParcel(Parcel source) {
            return new ECarPriceRequestResult(source);
        }

        @Override
        public ECarPriceRequestResult[] newArray(int size) {
            return new ECarPriceRequestResult[size];
        }
    };

    public Data data;

    public ECarPriceRequestResult() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public String toString() {
        return "CarPriceRequestResult{" +
                "data=" + data +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class part goes first; the Parcel constructor calls super(in) before reading
        // data, so these two orders must stay in step.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    protected ECarPriceRequestResult(Parcel in) {
        super(in);
        this.data = in.readParcelable(Data.class.getClassLoader());
    }


    public boolean existDynamicPrice() {
        // True only when every level down to dynamicPrice exists and the list has at least one
        // element; an empty list counts as absent.
        return data != null && data.priceInfo != null && data.priceInfo.dynamicPrice != null && data.priceInfo.dynamicPrice.size() != 0;
    }

    /**
     * Returns null rather than an empty list when existDynamicPrice() is false; otherwise it
     * returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<EstimatePrice> getEDyamicPrice() {
        if (!existDynamicPrice()) {
            return null;
        }
        return data.priceInfo.dynamicPrice;
    }

    public String getOrderTrace() {
        if (data == null) {
            return "";
        }
        return data.orderTrace;
    }

    /**
     * Empty string when data or priceInfo is missing; a present priceInfo with a null id yields
     * null.
     */
    public String getEstimateTraceId() {
        if (data == null || data.priceInfo == null) {
            return "";
        }
        return data.priceInfo.estimateTraceId;
    }

    /**
     * Reads carLevelSelected through the private ConfigInfo; empty string when data or configInfo
     * is missing.
     */
    public String getConfigInfo() {
        if (data == null || data.configInfo == null) {
            return "";
        }
        return data.configInfo.carLevelSelected;
    }

    public String getCommonField() {
        if (data != null && data.commonField != null) {
            return data.commonField;
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Data implements Parcelable {
        public EPriceInfo priceInfo;
        public String orderTrace;
        /**
         * Gson maps the JSON keys config_info and common_field onto these fields through the
         * annotations.
         */
        @SerializedName("config_info")
        public ConfigInfo configInfo;
        @SerializedName("common_field")
        public String commonField;

        public Data() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public String toString() {
            // Prints only priceInfo and orderTrace; configInfo and commonField are left out.
            return "Data{" +
                    "priceInfo=" + priceInfo +
                    ", orderTrace='" + orderTrace + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes priceInfo, orderTrace, commonField, then a presence flag and the configInfo
            // value. Data(Parcel) must read them in exactly this order.
            dest.writeParcelable(this.priceInfo, flags);
            dest.writeString(this.orderTrace);
            dest.writeString(this.commonField);
            dest.writeInt(this.configInfo != null ? 1 : 0);
            if (this.configInfo != null) {
                dest.writeString(this.configInfo.carLevelSelected);
            }
        }

        /**
         * Non-static and private, so each instance is tied to its enclosing Data; Data(Parcel)
         * creates one only when the presence flag is 1.
         */
        private class ConfigInfo {
            @SerializedName("carlevel_selected_str")
            private String carLevelSelected;

            private ConfigInfo() {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }
        }

        protected Data(Parcel in) {
            this.priceInfo = in.readParcelable(EPriceInfo.class.getClassLoader());
            this.orderTrace = in.readString();
            this.commonField = in.readString();
            // Only the 1 written by writeToParcel creates a ConfigInfo and reads the extra string;
            // a 0 leaves configInfo null and reads nothing more, keeping later reads aligned.
            if (in.readInt() == 1) {
                this.configInfo = new ConfigInfo();
                this.configInfo.carLevelSelected = in.readString();
            }
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
