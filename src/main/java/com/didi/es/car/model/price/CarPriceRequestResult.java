/*
 * Models a price request response holding a Data block with price info (dynamic and fixed), the
 * payment method, an upgrade reminder, an order trace and a common field. The exist methods let
 * callers test nested parts without writing null checks at each level. getEPayStatusModel builds
 * an EPayStatusModel from Data's payment and upgrade-remind parts on first use and caches it in a
 * field. That field is parceled along with data, so a rebuilt copy keeps the cached model.
 */
package com.didi.es.car.model.price;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.car.model.EPayStatusModel;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * 价格、支付方式、升级提醒
 */
public class CarPriceRequestResult extends BaseResult {
    public Data data;
    private EPayStatusModel ePayStatusModel;

    /**
     * 是否存在动态价格
     *
     * @return true if exist dynamic price
     */
    public boolean existDynamicPrice() {
        // True only when every level is present and estimateFee is non-empty; for example, a
        // dynamicPrice whose estimateFee is "" or null yields false.
        return data != null && data.priceInfo != null
                && data.priceInfo.dynamicPrice != null
                && !TextUtils.isEmpty(data.priceInfo.dynamicPrice.estimateFee);
    }

    public boolean existCertainPrice() {
        // Unlike the dynamic check, it reads no field of certainPrice, so an object whose fields
        // are all null still counts as present.
        return data != null && data.priceInfo != null
                && data.priceInfo.certainPrice != null;
    }

    /**
     * 是否存在列表
     *
     * @return true if pay list exist
     */
    public boolean existPayStyle() {
        // payStatusModel is filled from the JSON key pay_method, so this is false when the
        // response lacks that key.
        return data != null && data.payStatusModel != null;
    }

    public boolean existUpgradeRemind() {
        return data != null && data.upgradeRemind != null;
    }

    public EPayStatusModel getEPayStatusModel() {
        // Once built, the same instance is returned even if data is replaced later, because
        // nothing clears the cache.
        if (ePayStatusModel != null) {
            return ePayStatusModel;
        }
        if (!existPayStyle()) {
            // Nothing is cached on this path, so a later call checks data again.
            return null;
        }
        PayStatusModel payStatus = data.payStatusModel;
        ePayStatusModel = new EPayStatusModel();
        ePayStatusModel.setBalancePower(payStatus.balancePower);
        ePayStatusModel.setUpgradeRemind(data.upgradeRemind);
        // setIsFixedPrice is called only when an upgrade reminder exists, while setUpgradeRemind
        // above receives it even when it is null.
        if (data.upgradeRemind != null) {
            ePayStatusModel.setIsFixedPrice(data.upgradeRemind.isFixedPrice);
        }
        ePayStatusModel.setPayRemind(payStatus.payRemind);
        ePayStatusModel.setmRuleId(payStatus.mRuleId);
        ePayStatusModel.setOrderTrace(data.orderTrace);
        return ePayStatusModel;
    }

    /**
     * Implements Parcelable directly rather than extending BaseResult, so its parcel holds only
     * the five fields below.
     */
    public static class Data implements Parcelable {
        public PriceInfo priceInfo;
        @SerializedName("pay_method")
        public PayStatusModel payStatusModel;
        public UpgradeRemind upgradeRemind;
        public String orderTrace;
        @SerializedName("common_field")
        public String commonField;

        @Override
        public String toString() {
            return "Data{" +
                    "priceInfo=" + priceInfo +
                    ", payStatusModel=" + payStatusModel +
                    ", upgradeRemind=" + upgradeRemind +
                    ", orderTrace='" + orderTrace + '\'' +
                    ", commonField='" + commonField + '\'' +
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
            // Write order is priceInfo, payStatusModel, upgradeRemind, orderTrace, commonField;
            // the Parcel constructor reads in the same order.
            dest.writeParcelable(this.priceInfo, flags);
            dest.writeParcelable(this.payStatusModel, flags);
            dest.writeParcelable(this.upgradeRemind, flags);
            dest.writeString(this.orderTrace);
            dest.writeString(this.commonField);
        }

        protected Data(Parcel in) {
            this.priceInfo = in.readParcelable(PriceInfo.class.getClassLoader());
            this.payStatusModel = in.readParcelable(PayStatusModel.class.getClassLoader());
            this.upgradeRemind = in.readParcelable(UpgradeRemind.class.getClassLoader());
            this.orderTrace = in.readString();
            this.commonField = in.readString();
        }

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

    public CarPriceRequestResult() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
        // Writing the cached model means getEPayStatusModel on an unparceled copy returns it
        // without rebuilding from data.
        dest.writeParcelable(this.ePayStatusModel, flags);
    }

    protected CarPriceRequestResult(Parcel in) {
        super(in);
        this.data = in.readParcelable(Data.class.getClassLoader());
        this.ePayStatusModel = in.readParcelable(EPayStatusModel.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "CarPriceRequestResult{" +
                "data=" + data +
                ", ePayStatusModel=" + ePayStatusModel +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CarPriceRequestResult> CREATOR = new Parcelable.Creator<CarPriceRequestResult>() {
        @Override
        public CarPriceRequestResult createFromParcel(Parcel in) {
            return new CarPriceRequestResult(in);
        }

        @Override
        public CarPriceRequestResult[] newArray(int size) {
            return new CarPriceRequestResult[size];
        }
    };
}
