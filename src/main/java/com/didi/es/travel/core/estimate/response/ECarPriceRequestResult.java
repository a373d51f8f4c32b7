/*
 * Holds a price request response and gives null-guarded access to its nested price list,
 * institution info, trace strings and inner carpool switch. getCarpoolEstimatePrice uses
 * existDynamicPrice and getEDyamicPrice to pick a carpool price, and getIsInnerCarpoolEnable
 * decides whether any carpool price qualifies or only the low-price kind. The result and its Data
 * travel through a Parcel, where each writeToParcel and its matching protected constructor must
 * keep the same field order.
 */
package com.didi.es.travel.core.estimate.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ECarPriceRequestResult extends BaseResult {

    public Data data;

    public int luxury_driver_id;

    public ECarPriceRequestResult() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The protected constructor reads base fields first, then data, then luxury_driver_id, matching this write order.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
        dest.writeInt(this.luxury_driver_id);
    }

    protected ECarPriceRequestResult(Parcel in) {
        super(in);
        // data may be null, because readParcelable returns null for a null written by
        // writeParcelable.
        this.data = in.readParcelable(Data.class.getClassLoader());
        this.luxury_driver_id = in.readInt();
    }

    public static final Parcelable.Creator<ECarPriceRequestResult> CREATOR = new Parcelable.Creator<ECarPriceRequestResult>() {
        @Override
        public ECarPriceRequestResult createFromParcel(Parcel source) {
            return new ECarPriceRequestResult(source);
        }

        @Override
        public ECarPriceRequestResult[] newArray(int size) {
            return new ECarPriceRequestResult[size];
        }
    };

    @Override
    public String toString() {
        return "CarPriceRequestResult{" +
                "data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public EInstitutionInfo getInstitutionInfo() {

        return data == null ? null : data.institutionInfo;
    }

    /**
     * True only when data, its priceInfo and the dynamic price list are all present and the list
     * is non-empty; any missing link gives false.
     */
    public boolean existDynamicPrice() {

        return data == null || data.priceInfo == null ||
                data.priceInfo.dynamicPrice == null ||
                data.priceInfo.dynamicPrice.size() == 0 ? false : true;
    }

    /**
     * Returns the stored list itself, not a copy, or null whenever existDynamicPrice is false; it
     * never returns an empty list.
     */
    public List<EstimatePrice> getEDyamicPrice() {
        if (!existDynamicPrice()) {
            return null;
        }

        return data.priceInfo.dynamicPrice;
    }

    /**
     * Returns the first entry in list order that has requireLevel "600" and comboType 4 and passes
     * the switch test, or null if none does. The require level is compared as a string here, not
     * as an int as in the any-car estimate.
     */
    public EstimatePrice getCarpoolEstimatePrice() {
        if (getEDyamicPrice() != null && getEDyamicPrice().size() > 0) {
            for (EstimatePrice dynamicPrice : getEDyamicPrice()) {
                // 开关开启时取任一合乘价格，否则只取合乘低价
                if (dynamicPrice != null && !StringUtils2.isEmpty(dynamicPrice.requireLevel) && dynamicPrice.requireLevel.equals("600") && dynamicPrice.comboType == 4) {
                    if (getIsInnerCarpoolEnable() || (dynamicPrice.isDualCarpoolPrice && dynamicPrice.carpoolPriceType == 1)) {
                        return dynamicPrice;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns an empty string only when data is null; a null orderTrace inside data is returned as
     * null.
     */
    public String getOrderTrace() {
        if (data == null) {
            return "";
        }
        return data.orderTrace;
    }

    /**
     * Returns an empty string when data or priceInfo is missing; otherwise it returns the trace id
     * as stored, which may be null.
     */
    public String getEstimateTraceId() {
        if (data != null && data.priceInfo != null) {
            return data.priceInfo.estimateTraceId;
        }
        return "";
    }

    // 是否开启合乘新逻辑 1 开启, 0 关闭
    public boolean getIsInnerCarpoolEnable() {
        // Only a value of exactly 1 turns it on; a missing config, 0 or any other value such as 2
        // gives false.
        if (data != null && data.configInfo != null) {
            if (data.configInfo.enableInnerCarpool == 0) {
                return false;
            } else if (data.configInfo.enableInnerCarpool == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Never returns null: a missing data or commonField gives an empty string.
     */
    public String getCommonField() {
        if (data != null && data.commonField != null) {
            return data.commonField;
        }
        return "";
    }

    public static class Data implements Parcelable {
        public EPriceInfo priceInfo;

        public EInstitutionInfo institutionInfo;

        public String orderTrace;

        @SerializedName("common_field")
        public String commonField;

        @SerializedName("config_info")
        public ConfigInfo configInfo;

        /**
         * Filled by Gson from config_info. Because it is a private inner class, Data can still
         * reach its private fields to parcel them.
         */
        private class ConfigInfo {
            @SerializedName("enable_es_inner_carpool")
            private int enableInnerCarpool;
            @SerializedName("carpool_price_type")
            private int carpoolPriceType;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "priceInfo=" + priceInfo +
                    "institutionInfo=" + institutionInfo +
                    ", orderTrace='" + orderTrace + '\'' +
                    '}';
        }


        public Data() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields go out in this order: priceInfo, institutionInfo, orderTrace, commonField,
            // then a presence flag and the configInfo values. The protected
            // constructor must read them in the same order, so change both together.
            dest.writeParcelable(this.priceInfo, flags);
            dest.writeParcelable(this.institutionInfo, flags);
            dest.writeString(this.orderTrace);
            dest.writeString(this.commonField);
            dest.writeInt(this.configInfo != null ? 1 : 0);
            if (this.configInfo != null) {
                dest.writeInt(this.configInfo.enableInnerCarpool);
                dest.writeInt(this.configInfo.carpoolPriceType);
            }
        }

        /**
         * Reads in writeToParcel's order. A presence flag other than 1 leaves configInfo null and
         * reads no config values.
         */
        protected Data(Parcel in) {
            this.priceInfo = in.readParcelable(EPriceInfo.class.getClassLoader());
            this.institutionInfo = in.readParcelable(EInstitutionInfo.class.getClassLoader());
            this.orderTrace = in.readString();
            this.commonField = in.readString();
            if (in.readInt() == 1) {
                this.configInfo = new ConfigInfo();
                this.configInfo.enableInnerCarpool = in.readInt();
                this.configInfo.carpoolPriceType = in.readInt();
            }
        }

        /**
         * Lets readParcelable in ECarPriceRequestResult rebuild Data through the protected
         * constructor.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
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
