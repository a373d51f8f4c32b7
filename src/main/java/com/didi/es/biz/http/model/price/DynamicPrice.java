/*
 * Models the dynamic, real-time price quote of a price response: the fee, a pricing tag with its
 * tip, the confirmation dialog content, an md5 of that content, distance, cost discount and the
 * estimate trace id. CarPriceRequestResult treats it as present only when estimateFee is
 * non-empty. It is parceled field by field, mixing strings, one int and a nested DynamicConfirm,
 * and the Parcel constructor reads them back in the same order.
 */
package com.didi.es.biz.http.model.price;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DynamicPrice implements Parcelable {

    /**
     * Carries no SerializedName, unlike estimateFee below it; existDynamicPrice looks only at
     * estimateFee, not at this field.
     */
    public String dynamicPrice;
    @SerializedName("estimate_fee")
    public String estimateFee; // 实时价格
    /**
     * 计价标
     */
    @SerializedName("dynamic_price_tag")
    public int dynamicPriceTag;
    /**
     * 计价类型阿波罗问题
     * 计价标非0时使用
     */
    @SerializedName("price_tip_apollo")
    public String dynamicPriceTip;

    /**
     * 实时价格确认弹窗信息
     */
    @SerializedName("dynamic_confirm")
    public DynamicConfirm dynamicConfirm;

    /**
     * 实时价格文案md值
     * md值有存在时，实时价格确认内容，就取自 dynamic_confirm;并且需要特殊上报
     * 否则，使用公共的
     */
    @SerializedName("dynamic_price_md5")
    public String dynamicPriceMd5;
    /**
     * 距离
     */
    @SerializedName("distance")
    public String distance;
    /**
     * 成本优惠金额
     */
    @SerializedName("cost_discount")
    public String costDiscount;
    /**
     * 估价id traceId
     */
    public String estimateTraceId;

    public DynamicPrice() {
    }

    public static final Creator<DynamicPrice> CREATOR = new Creator<DynamicPrice>() {
        @Override
        public DynamicPrice createFromParcel(Parcel source) {
            return new DynamicPrice(source);
        }

        @Override
        public DynamicPrice[] newArray(int size) {
            return new DynamicPrice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dynamicPrice);
        dest.writeString(this.estimateFee);
        // dynamicPriceTag is written as an int and read with readInt in the same slot; unlike the
        // strings it cannot be null, so 0 comes back when nothing was set.
        dest.writeInt(this.dynamicPriceTag);
        dest.writeString(this.dynamicPriceTip);
        // writeParcelable records the nested dialog's class so the constructor can rebuild it with
        // DynamicConfirm's class loader; a null dialog stays null.
        dest.writeParcelable(this.dynamicConfirm, flags);
        dest.writeString(this.dynamicPriceMd5);
        dest.writeString(this.distance);
        dest.writeString(this.costDiscount);
        dest.writeString(this.estimateTraceId);
    }

    protected DynamicPrice(Parcel in) {
        this.dynamicPrice = in.readString();
        this.estimateFee = in.readString();
        this.dynamicPriceTag = in.readInt();
        this.dynamicPriceTip = in.readString();
        this.dynamicConfirm = in.readParcelable(DynamicConfirm.class.getClassLoader());
        this.dynamicPriceMd5 = in.readString();
        this.distance = in.readString();
        this.costDiscount = in.readString();
        this.estimateTraceId = in.readString();
    }

    @Override
    public String toString() {
        return "DynamicPrice{" +
                "dynamicPrice='" + dynamicPrice + '\'' +
                ", estimateFee='" + estimateFee + '\'' +
                ", dynamicPriceTag=" + dynamicPriceTag +
                ", dynamicPriceTip='" + dynamicPriceTip + '\'' +
                ", dynamicConfirm=" + dynamicConfirm +
                ", dynamicPriceMd5='" + dynamicPriceMd5 + '\'' +
                ", distance='" + distance + '\'' +
                ", costDiscount='" + costDiscount + '\'' +
                ", estimateTraceId='" + estimateTraceId + '\'' +
                '}';
    }
}
