/*
 * Holds the response of a car price request: a Data payload with price info, payment method,
 * upgrade reminder and an order trace, plus a lazily built EPayStatusModel. The exist* checks walk
 * the nested chains so callers can test for each part without their own null checks.
 * getEPayStatusModel merges pay_method and upgrade reminder data into one EPayStatusModel and
 * caches it, and both data and the cache are parceled after the BaseResult state.
 */
package com.didi.es.biz.http.model.price;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.didi.es.biz.http.model.BaseResult;
import com.didi.es.biz.http.model.EPayStatusModel;
import com.google.gson.annotations.SerializedName;

/**
 * 价格请求返回结果
 *
 */
public class CarPriceRequestResult extends BaseResult {

	/**
	 * Null when the response had no data; every exist* method checks it first.
	 */
	public Data data;
	
	private EPayStatusModel ePayStatusModel;
	
	/**
	 * True only when the dynamic price has an estimateFee that is neither null nor empty, so a
	 * dynamic price object with a blank fee counts as absent.
	 */
	public boolean existDynamicPrice() {
		return data != null && data.priceInfo != null && data.priceInfo.dynamicPrice != null
                && !TextUtils.isEmpty(data.priceInfo.dynamicPrice.estimateFee);
	}
	
	/**
	 * Unlike existDynamicPrice, this checks only that the fixed price object is present, not any
	 * of its fields.
	 */
	public boolean existCertainPrice() {
		return data != null && data.priceInfo != null && data.priceInfo.certainPrice != null;
	}

    public boolean existPayStyle() {
        return data != null && data.payStatusModel != null;
    }

    public boolean existUpgradeRemind() {
        return data != null && data.upgradeRemind != null;
    }

    /**
     * Data的转换
     *
     * @return EPayStatusModel
     */
    public EPayStatusModel getEPayStatusModel() {
        // Once built, the cached model is returned as is, so later changes to data are not
        // reflected; the cache is also restored by the Parcel constructor.
        if (ePayStatusModel != null) {
            return ePayStatusModel;
        }

        // Nothing is cached on this path, so a later call made after data is filled can still
        // build the model.
        if (!existPayStyle()) {
            return null;
        }
        PayStatusModel payStatusModel = data.payStatusModel;
        ePayStatusModel = new EPayStatusModel();
        ePayStatusModel.setBalancePower(payStatusModel.balancePower);
        ePayStatusModel.setUpgradeRemind(data.upgradeRemind);
        // isFixedPrice comes from the upgrade reminder, so it is set only when one exists, while
        // the reminder itself is passed on even when null.
        if (data.upgradeRemind != null) {
            ePayStatusModel.setIsFixedPrice(data.upgradeRemind.isFixedPrice);
        }
        ePayStatusModel.setPayRemind(payStatusModel.payRemind);
        ePayStatusModel.setmRuleId(payStatusModel.mRuleId);
        ePayStatusModel.setOrderTrace(data.orderTrace);
        return ePayStatusModel;
    }

    public CarPriceRequestResult() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // data goes before ePayStatusModel, after the base fields, which is the exact sequence the
        // Parcel constructor reads; a null value is written as a null marker and read back as
        // null.
        dest.writeParcelable(this.data, flags);
        dest.writeParcelable(this.ePayStatusModel, flags);
    }

    protected CarPriceRequestResult(Parcel in) {
        super(in);
        this.data = in.readParcelable(Data.class.getClassLoader());
        this.ePayStatusModel = in.readParcelable(EPayStatusModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<CarPriceRequestResult> CREATOR = new Parcelable.Creator<CarPriceRequestResult>() {
        @Override
        public CarPriceRequestResult createFromParcel(Parcel source) {
            return new CarPriceRequestResult(source);
        }

        @Override
        public CarPriceRequestResult[] newArray(int size) {
            return new CarPriceRequestResult[size];
        }
    };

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

    //------------------Data类--------------------------
    public static class Data implements Parcelable {
        public PriceInfo priceInfo;

        @SerializedName("pay_method")
        public PayStatusModel payStatusModel;
        /**
         * 升级提醒字段
         */
        public UpgradeRemind upgradeRemind;
        /**
         * 订单追踪号
         */
        public String orderTrace;

        /**
         * 通用信息
         */
        @SerializedName("common_field")
        public String commonField;

        public Data() {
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Data constructor reads these back in the same order, nested objects with each
            // class's loader; moving orderTrace before upgradeRemind, for example, would make the
            // reader parse a string slot as a Parcelable.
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
    }
}
